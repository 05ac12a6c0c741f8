/*
 * Binds layout_pd_lastingzebra, a FrameLayout wrapping a single MaterialCardView, so callers reach
 * the card through editorColorSwatch. The inflate methods create the views and pass the root to
 * bind. bind finds the card beneath that root, and if it is absent throws a NullPointerException
 * naming its resource ID.
 */
package com.calleto.lovepiwngdoudou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calleto.lovepiwngdoudou.R;
import com.google.android.material.card.MaterialCardView;

public final class LayoutPdLastingzebraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView editorColorSwatch;

  private LayoutPdLastingzebraBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView editorColorSwatch) {
    this.rootView = rootView;
    this.editorColorSwatch = editorColorSwatch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdLastingzebraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdLastingzebraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root. Attaching is done by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pd_lastingzebra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdLastingzebraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editorColorSwatch;
      MaterialCardView editorColorSwatch = ViewBindings.findChildViewById(rootView, id);
      if (editorColorSwatch == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new LayoutPdLastingzebraBinding((FrameLayout) rootView, editorColorSwatch);
    }
    // With a single lookup, id can only be the editorColorSwatch ID here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
