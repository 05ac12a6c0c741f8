/*
 * Binds layout_pd_firmdial, a LinearLayout with one image and one text view, to typed fields.
 * inflate builds the view tree and forwards its root to bind. bind finds beadsTypeItemImage and
 * then beadsTypeItemName below that root, and it constructs the binding only when both exist.
 * Otherwise it throws a NullPointerException carrying the resource name of the first ID not found.
 */
package com.calleto.lovepiwngdoudou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calleto.lovepiwngdoudou.R;

public final class LayoutPdFirmdialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView beadsTypeItemImage;

  @NonNull
  public final TextView beadsTypeItemName;

  private LayoutPdFirmdialBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView beadsTypeItemImage, @NonNull TextView beadsTypeItemName) {
    this.rootView = rootView;
    this.beadsTypeItemImage = beadsTypeItemImage;
    this.beadsTypeItemName = beadsTypeItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdFirmdialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdFirmdialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets it supply layout params, and the separate addView
    // keeps the inflated root as bind's input. parent must not be null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_pd_firmdial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdFirmdialBinding bind(@NonNull View rootView) {
    int id;
    // If the image lookup fails, the name lookup never runs, so the error reports the earliest
    // missing view.
    missingId: {
      id = R.id.beadsTypeItemImage;
      ImageView beadsTypeItemImage = ViewBindings.findChildViewById(rootView, id);
      if (beadsTypeItemImage == null) {
        break missingId;
      }

      id = R.id.beadsTypeItemName;
      TextView beadsTypeItemName = ViewBindings.findChildViewById(rootView, id);
      if (beadsTypeItemName == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new LayoutPdFirmdialBinding((LinearLayout) rootView, beadsTypeItemImage,
          beadsTypeItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
