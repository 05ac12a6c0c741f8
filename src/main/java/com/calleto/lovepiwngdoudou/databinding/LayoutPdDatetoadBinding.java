/*
 * Binds the layout_pd_datetoad layout to typed fields: a FrameLayout root holding three images, a
 * header RelativeLayout and a text view. Callers get an instance from an inflate method, which
 * inflates the layout and passes its root to bind, or they call bind on a view already inflated
 * from that layout. bind looks up each required child in a fixed order and throws on the first one
 * that is absent. After that, getRoot returns the same root view that typesDetailRoot also holds.
 */
package com.calleto.lovepiwngdoudou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calleto.lovepiwngdoudou.R;

public final class LayoutPdDatetoadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView typesDetailBack;

  @NonNull
  public final ImageView typesDetailDownload;

  @NonNull
  public final RelativeLayout typesDetailHeader;

  @NonNull
  public final TextView typesDetailMake;

  @NonNull
  public final ImageView typesDetailPreview;

  /**
   * Holds the same object as rootView, because bind casts the root itself rather than searching
   * for a child with this ID.
   */
  @NonNull
  public final FrameLayout typesDetailRoot;

  private LayoutPdDatetoadBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView typesDetailBack, @NonNull ImageView typesDetailDownload,
      @NonNull RelativeLayout typesDetailHeader, @NonNull TextView typesDetailMake,
      @NonNull ImageView typesDetailPreview, @NonNull FrameLayout typesDetailRoot) {
    this.rootView = rootView;
    this.typesDetailBack = typesDetailBack;
    this.typesDetailDownload = typesDetailDownload;
    this.typesDetailHeader = typesDetailHeader;
    this.typesDetailMake = typesDetailMake;
    this.typesDetailPreview = typesDetailPreview;
    this.typesDetailRoot = typesDetailRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdDatetoadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the view comes back detached, and the layout's root layout parameters are
    // not built against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdDatetoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so the parent only supplies layout
    // params and the returned view is this layout's root, not the parent. parent must be non-null
    // when attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_pd_datetoad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdDatetoadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds the ID of the view that was
      // not found.
      id = R.id.typesDetailBack;
      ImageView typesDetailBack = ViewBindings.findChildViewById(rootView, id);
      if (typesDetailBack == null) {
        break missingId;
      }

      id = R.id.typesDetailDownload;
      ImageView typesDetailDownload = ViewBindings.findChildViewById(rootView, id);
      if (typesDetailDownload == null) {
        break missingId;
      }

      id = R.id.typesDetailHeader;
      RelativeLayout typesDetailHeader = ViewBindings.findChildViewById(rootView, id);
      if (typesDetailHeader == null) {
        break missingId;
      }

      id = R.id.typesDetailMake;
      TextView typesDetailMake = ViewBindings.findChildViewById(rootView, id);
      if (typesDetailMake == null) {
        break missingId;
      }

      id = R.id.typesDetailPreview;
      ImageView typesDetailPreview = ViewBindings.findChildViewById(rootView, id);
      if (typesDetailPreview == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a FrameLayout.
      FrameLayout typesDetailRoot = (FrameLayout) rootView;

      return new LayoutPdDatetoadBinding((FrameLayout) rootView, typesDetailBack,
          typesDetailDownload, typesDetailHeader, typesDetailMake, typesDetailPreview,
          typesDetailRoot);
    }
    // Reached only through a break. It turns the failed ID into its resource name, of the form
    // package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
