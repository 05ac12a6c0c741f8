/*
 * Gives typed access to the views of layout_pd_freshmanor, a LinearLayout root with two images and
 * a text view. Both inflate methods end in bind, which fetches beadsItemFavorite, beadsItemImage
 * and beadsItemName in that order from under the given root. It returns a binding holding them
 * only when all three are found. The first absent view stops the search and is reported by name in
 * a NullPointerException.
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

public final class LayoutPdFreshmanorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView beadsItemFavorite;

  @NonNull
  public final ImageView beadsItemImage;

  @NonNull
  public final TextView beadsItemName;

  private LayoutPdFreshmanorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView beadsItemFavorite, @NonNull ImageView beadsItemImage,
      @NonNull TextView beadsItemName) {
    this.rootView = rootView;
    this.beadsItemFavorite = beadsItemFavorite;
    this.beadsItemImage = beadsItemImage;
    this.beadsItemName = beadsItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdFreshmanorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdFreshmanorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Adding to it is left to the next step, so bind
    // always sees this layout's root; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.layout_pd_freshmanor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdFreshmanorBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks out here with id still holding the ID it just tried, which the
    // message below turns into a resource name.
    missingId: {
      id = R.id.beadsItemFavorite;
      ImageView beadsItemFavorite = ViewBindings.findChildViewById(rootView, id);
      if (beadsItemFavorite == null) {
        break missingId;
      }

      id = R.id.beadsItemImage;
      ImageView beadsItemImage = ViewBindings.findChildViewById(rootView, id);
      if (beadsItemImage == null) {
        break missingId;
      }

      id = R.id.beadsItemName;
      TextView beadsItemName = ViewBindings.findChildViewById(rootView, id);
      if (beadsItemName == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new LayoutPdFreshmanorBinding((LinearLayout) rootView, beadsItemFavorite,
          beadsItemImage, beadsItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
