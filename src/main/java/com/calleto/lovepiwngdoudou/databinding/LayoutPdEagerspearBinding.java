/*
 * Exposes the views of layout_pd_eagerspear, a FrameLayout holding an EditText and two text views,
 * as final fields. The inflate overloads inflate that layout and hand its root to bind, and bind
 * also works on a root inflated elsewhere. bind checks the three children in the order cancel,
 * confirm, input. It stops at the first missing one with a NullPointerException naming that ID, so
 * a binding is built only when all three are found.
 */
package com.calleto.lovepiwngdoudou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calleto.lovepiwngdoudou.R;

public final class LayoutPdEagerspearBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView toolsRenameCancel;

  @NonNull
  public final TextView toolsRenameConfirm;

  @NonNull
  public final EditText toolsRenameInput;

  private LayoutPdEagerspearBinding(@NonNull FrameLayout rootView,
      @NonNull TextView toolsRenameCancel, @NonNull TextView toolsRenameConfirm,
      @NonNull EditText toolsRenameInput) {
    this.rootView = rootView;
    this.toolsRenameCancel = toolsRenameCancel;
    this.toolsRenameConfirm = toolsRenameConfirm;
    this.toolsRenameInput = toolsRenameInput;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdEagerspearBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view; the caller must add getRoot() to a container itself if it is to be
    // shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdEagerspearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false here so that bind always receives the layout's own root.
    // When attaching is requested, addView does it instead, and a null parent then fails at
    // addView.
    View root = inflater.inflate(R.layout.layout_pd_eagerspear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdEagerspearBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump past the constructor to the shared error
    // path, with id still set to the ID that failed.
    missingId: {
      id = R.id.toolsRenameCancel;
      TextView toolsRenameCancel = ViewBindings.findChildViewById(rootView, id);
      if (toolsRenameCancel == null) {
        break missingId;
      }

      id = R.id.toolsRenameConfirm;
      TextView toolsRenameConfirm = ViewBindings.findChildViewById(rootView, id);
      if (toolsRenameConfirm == null) {
        break missingId;
      }

      id = R.id.toolsRenameInput;
      EditText toolsRenameInput = ViewBindings.findChildViewById(rootView, id);
      if (toolsRenameInput == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a FrameLayout.
      return new LayoutPdEagerspearBinding((FrameLayout) rootView, toolsRenameCancel,
          toolsRenameConfirm, toolsRenameInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
