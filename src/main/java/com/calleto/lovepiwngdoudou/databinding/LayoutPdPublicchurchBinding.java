/*
 * Wraps a layout whose root is a single TextView with no child views, so getRoot is the only
 * handle the binding offers. inflate builds the view and passes it to bind, which wraps it after a
 * cast.
 */
package com.calleto.lovepiwngdoudou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calleto.lovepiwngdoudou.R;

public final class LayoutPdPublicchurchBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutPdPublicchurchBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdPublicchurchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdPublicchurchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the root receives layout params of the parent's type.
    // Attaching happens separately below, so a caller passing attachToParent as true must also
    // supply a non-null parent.
    View root = inflater.inflate(R.layout.layout_pd_publicchurch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdPublicchurchBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here with the parameter name
    // as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutPdPublicchurchBinding((TextView) rootView);
  }
}
