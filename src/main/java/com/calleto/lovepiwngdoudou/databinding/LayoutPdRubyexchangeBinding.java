/*
 * Binds a layout with a FrameLayout root that holds an action text, two images and a
 * BaseTitleLayout title. inflate builds the tree and hands it to bind, which finds the four
 * children by ID and throws a NullPointerException naming the first one missing. The root itself
 * is exposed twice, through getRoot and through the detailRoot field.
 */
package com.calleto.lovepiwngdoudou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calleto.lovepiwngdoudou.R;
import com.pelbenor.uibase.base.BaseTitleLayout;

public final class LayoutPdRubyexchangeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView detailAction;

  @NonNull
  public final ImageView detailBackground;

  @NonNull
  public final ImageView detailPreview;

  @NonNull
  public final FrameLayout detailRoot;

  @NonNull
  public final BaseTitleLayout detailTitle;

  private LayoutPdRubyexchangeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView detailAction, @NonNull ImageView detailBackground,
      @NonNull ImageView detailPreview, @NonNull FrameLayout detailRoot,
      @NonNull BaseTitleLayout detailTitle) {
    this.rootView = rootView;
    this.detailAction = detailAction;
    this.detailBackground = detailBackground;
    this.detailPreview = detailPreview;
    this.detailRoot = detailRoot;
    this.detailTitle = detailTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdRubyexchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdRubyexchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the parent only supplies layout params. When
    // attachToParent is true the parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.layout_pd_rubyexchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdRubyexchangeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup skip the return and fall through to the throw, with
    // id still naming the view that was not found.
    missingId: {
      id = R.id.detailAction;
      TextView detailAction = ViewBindings.findChildViewById(rootView, id);
      if (detailAction == null) {
        break missingId;
      }

      id = R.id.detailBackground;
      ImageView detailBackground = ViewBindings.findChildViewById(rootView, id);
      if (detailBackground == null) {
        break missingId;
      }

      id = R.id.detailPreview;
      ImageView detailPreview = ViewBindings.findChildViewById(rootView, id);
      if (detailPreview == null) {
        break missingId;
      }

      // The root is taken by cast rather than by ID, in the middle of the lookups. The lookups on
      // either side do not depend on it, and a missing detailTitle still breaks out with id set to
      // R.id.detailTitle.
      FrameLayout detailRoot = (FrameLayout) rootView;

      id = R.id.detailTitle;
      BaseTitleLayout detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      return new LayoutPdRubyexchangeBinding((FrameLayout) rootView, detailAction, detailBackground,
          detailPreview, detailRoot, detailTitle);
    }
    // The numeric ID is resolved to its resource name so that the exception message identifies
    // which required child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
