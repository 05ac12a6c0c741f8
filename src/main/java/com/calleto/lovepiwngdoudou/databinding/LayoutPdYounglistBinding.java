/*
 * Binds the views of the layout_pd_younglist resource, a FrameLayout root around a panel with
 * delete, rename and save-to-album rows, to final fields. inflate produces the view tree and hands
 * it to bind. bind resolves each required child by id and builds the instance, or throws naming
 * the first absent one. The root is exposed both through getRoot and as toolsMoreSheetRoot.
 */
package com.calleto.lovepiwngdoudou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calleto.lovepiwngdoudou.R;

public final class LayoutPdYounglistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout toolsMoreDelete;

  @NonNull
  public final TextView toolsMoreDeleteText;

  @NonNull
  public final LinearLayout toolsMoreRename;

  @NonNull
  public final LinearLayout toolsMoreSaveAlbum;

  @NonNull
  public final LinearLayout toolsMoreSheetPanel;

  /**
   * This is the root view itself, identical to rootView and to what getRoot returns.
   */
  @NonNull
  public final FrameLayout toolsMoreSheetRoot;

  /**
   * Only bind calls this, after confirming that none of the arguments is null.
   */
  private LayoutPdYounglistBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout toolsMoreDelete, @NonNull TextView toolsMoreDeleteText,
      @NonNull LinearLayout toolsMoreRename, @NonNull LinearLayout toolsMoreSaveAlbum,
      @NonNull LinearLayout toolsMoreSheetPanel, @NonNull FrameLayout toolsMoreSheetRoot) {
    this.rootView = rootView;
    this.toolsMoreDelete = toolsMoreDelete;
    this.toolsMoreDeleteText = toolsMoreDeleteText;
    this.toolsMoreRename = toolsMoreRename;
    this.toolsMoreSaveAlbum = toolsMoreSaveAlbum;
    this.toolsMoreSheetPanel = toolsMoreSheetPanel;
    this.toolsMoreSheetRoot = toolsMoreSheetRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, leaving the root detached for the caller to place.
   */
  @NonNull
  public static LayoutPdYounglistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdYounglistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root, not the parent, is returned and bound.
    // Attaching happens only in the step below.
    View root = inflater.inflate(R.layout.layout_pd_younglist, parent, false);
    // Needs a non-null parent whenever attachToParent is true, as addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdYounglistBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is recorded before its lookup, so the break leaves id pointing at the view that was
    // not found. The checks run in the order written. For example, if toolsMoreRename and
    // toolsMoreSheetPanel were both absent, only toolsMoreRename would be named.
    missingId: {
      id = R.id.toolsMoreDelete;
      LinearLayout toolsMoreDelete = ViewBindings.findChildViewById(rootView, id);
      if (toolsMoreDelete == null) {
        break missingId;
      }

      id = R.id.toolsMoreDeleteText;
      TextView toolsMoreDeleteText = ViewBindings.findChildViewById(rootView, id);
      if (toolsMoreDeleteText == null) {
        break missingId;
      }

      id = R.id.toolsMoreRename;
      LinearLayout toolsMoreRename = ViewBindings.findChildViewById(rootView, id);
      if (toolsMoreRename == null) {
        break missingId;
      }

      id = R.id.toolsMoreSaveAlbum;
      LinearLayout toolsMoreSaveAlbum = ViewBindings.findChildViewById(rootView, id);
      if (toolsMoreSaveAlbum == null) {
        break missingId;
      }

      id = R.id.toolsMoreSheetPanel;
      LinearLayout toolsMoreSheetPanel = ViewBindings.findChildViewById(rootView, id);
      if (toolsMoreSheetPanel == null) {
        break missingId;
      }

      // The root is taken by cast, not lookup, since the child search does not match the root. A
      // non-FrameLayout root throws ClassCastException here.
      FrameLayout toolsMoreSheetRoot = (FrameLayout) rootView;

      return new LayoutPdYounglistBinding((FrameLayout) rootView, toolsMoreDelete,
          toolsMoreDeleteText, toolsMoreRename, toolsMoreSaveAlbum, toolsMoreSheetPanel,
          toolsMoreSheetRoot);
    }
    // Reached only through a break. The numeric id becomes its resource name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
