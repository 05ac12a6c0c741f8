/*
 * Binds a layout in which no child view is bound, so bind only wraps the FrameLayout root and does
 * no child lookups.
 */
package com.calleto.lovepiwngdoudou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calleto.lovepiwngdoudou.R;

public final class LayoutPdCompressedhallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutPdCompressedhallBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdCompressedhallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdCompressedhallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned view is the root itself, which the line after adds to
    // the parent when asked.
    View root = inflater.inflate(R.layout.layout_pd_compressedhall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdCompressedhallBinding bind(@NonNull View rootView) {
    // A null view fails here with the message "rootView", before the cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a FrameLayout throws ClassCastException.
    return new LayoutPdCompressedhallBinding((FrameLayout) rootView);
  }
}
