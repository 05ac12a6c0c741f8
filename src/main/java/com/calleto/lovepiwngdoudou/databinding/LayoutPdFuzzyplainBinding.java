/*
 * Binds layout_pd_fuzzyplain, whose root is a CardView containing two images and two text views,
 * to final fields. inflate creates the views and passes the root to bind, which may also be called
 * directly on a root inflated from this layout. bind resolves toolsCardMore, toolsCardPreview,
 * toolsCardTime and toolsCardTitle in that order. The first one absent aborts with a
 * NullPointerException naming its ID, so every field of a returned binding is set.
 */
package com.calleto.lovepiwngdoudou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calleto.lovepiwngdoudou.R;

public final class LayoutPdFuzzyplainBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView toolsCardMore;

  @NonNull
  public final ImageView toolsCardPreview;

  @NonNull
  public final TextView toolsCardTime;

  @NonNull
  public final TextView toolsCardTitle;

  private LayoutPdFuzzyplainBinding(@NonNull CardView rootView, @NonNull ImageView toolsCardMore,
      @NonNull ImageView toolsCardPreview, @NonNull TextView toolsCardTime,
      @NonNull TextView toolsCardTitle) {
    this.rootView = rootView;
    this.toolsCardMore = toolsCardMore;
    this.toolsCardPreview = toolsCardPreview;
    this.toolsCardTime = toolsCardTime;
    this.toolsCardTitle = toolsCardTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdFuzzyplainBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the card detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdFuzzyplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false in this call so the returned view is the card rather than the
    // parent. Attaching, if asked for, follows through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pd_fuzzyplain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdFuzzyplainBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups share this block; whichever fails first leaves its ID in id and skips
    // construction.
    missingId: {
      id = R.id.toolsCardMore;
      ImageView toolsCardMore = ViewBindings.findChildViewById(rootView, id);
      if (toolsCardMore == null) {
        break missingId;
      }

      id = R.id.toolsCardPreview;
      ImageView toolsCardPreview = ViewBindings.findChildViewById(rootView, id);
      if (toolsCardPreview == null) {
        break missingId;
      }

      id = R.id.toolsCardTime;
      TextView toolsCardTime = ViewBindings.findChildViewById(rootView, id);
      if (toolsCardTime == null) {
        break missingId;
      }

      id = R.id.toolsCardTitle;
      TextView toolsCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolsCardTitle == null) {
        break missingId;
      }

      // The root is cast to CardView, and a different root type throws ClassCastException.
      return new LayoutPdFuzzyplainBinding((CardView) rootView, toolsCardMore, toolsCardPreview,
          toolsCardTime, toolsCardTitle);
    }
    // Only reached after a break, so id is always the ID of a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
