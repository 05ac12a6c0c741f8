/*
 * Binds the album import layout: a FrameLayout root with a header, a back button, a preview image
 * and an action text. inflate adds the root to the parent only on request, then hands it to bind.
 * bind finds the four children by id. It reuses the root itself for albumImportRoot, so rootView
 * and albumImportRoot are the same object.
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

public final class LayoutPdCounttempleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView albumImportAction;

  @NonNull
  public final ImageView albumImportBack;

  @NonNull
  public final FrameLayout albumImportHeader;

  @NonNull
  public final ImageView albumImportPreview;

  @NonNull
  public final FrameLayout albumImportRoot;

  private LayoutPdCounttempleBinding(@NonNull FrameLayout rootView,
      @NonNull TextView albumImportAction, @NonNull ImageView albumImportBack,
      @NonNull FrameLayout albumImportHeader, @NonNull ImageView albumImportPreview,
      @NonNull FrameLayout albumImportRoot) {
    this.rootView = rootView;
    this.albumImportAction = albumImportAction;
    this.albumImportBack = albumImportBack;
    this.albumImportHeader = albumImportHeader;
    this.albumImportPreview = albumImportPreview;
    this.albumImportRoot = albumImportRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdCounttempleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdCounttempleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the root, which bind expects.
    View root = inflater.inflate(R.layout.layout_pd_counttemple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdCounttempleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Children are checked in the order action, back, header, preview, and id keeps the first one
    // that is missing. The thrown message then names that view, for example one ending in
    // "id/albumImportHeader".
    missingId: {
      id = R.id.albumImportAction;
      TextView albumImportAction = ViewBindings.findChildViewById(rootView, id);
      if (albumImportAction == null) {
        break missingId;
      }

      id = R.id.albumImportBack;
      ImageView albumImportBack = ViewBindings.findChildViewById(rootView, id);
      if (albumImportBack == null) {
        break missingId;
      }

      id = R.id.albumImportHeader;
      FrameLayout albumImportHeader = ViewBindings.findChildViewById(rootView, id);
      if (albumImportHeader == null) {
        break missingId;
      }

      id = R.id.albumImportPreview;
      ImageView albumImportPreview = ViewBindings.findChildViewById(rootView, id);
      if (albumImportPreview == null) {
        break missingId;
      }

      // No lookup is made here: the root view itself is cast and used as albumImportRoot.
      FrameLayout albumImportRoot = (FrameLayout) rootView;

      return new LayoutPdCounttempleBinding((FrameLayout) rootView, albumImportAction,
          albumImportBack, albumImportHeader, albumImportPreview, albumImportRoot);
    }
    // Reached only through a break, with id set to the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
