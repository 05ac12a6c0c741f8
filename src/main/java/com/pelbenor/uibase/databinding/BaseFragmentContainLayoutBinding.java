/*
 * View binding for a layout whose root is a single FrameLayout, exposed both as the root and as
 * appRoot. inflate always inflates the view unattached, adds it to the parent itself when asked,
 * then hands it to bind.
 */
package com.pelbenor.uibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelbenor.uibase.R;

public final class BaseFragmentContainLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout appRoot;

  private BaseFragmentContainLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout appRoot) {
    this.rootView = rootView;
    this.appRoot = appRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseFragmentContainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseFragmentContainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_fragment_contain_layout, parent, false);
    // attachToParent true needs a non-null parent. The one-argument inflate passes null with
    // false, so it never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseFragmentContainLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No child lookup is needed, because appRoot is the root itself. A root that is not a
    // FrameLayout fails the cast with ClassCastException.
    return new BaseFragmentContainLayoutBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
