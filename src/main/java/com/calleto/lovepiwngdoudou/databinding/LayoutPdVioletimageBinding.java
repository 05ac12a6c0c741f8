/*
 * Binds the views of the layout_pd_violetimage resource to final fields: a PinduoPixelBoardView, a
 * palette RecyclerView, tool and undo/redo image buttons, save labels and a loading overlay. The
 * inflate overloads feed a freshly inflated tree into bind. bind resolves every required view by
 * id and either throws on the first gap or builds the instance through the private constructor.
 * The root FrameLayout is held twice, privately for getRoot and publicly as editorRoot. Nothing
 * else is stored, so a binding lives exactly as long as the view tree it points into.
 */
package com.calleto.lovepiwngdoudou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calleto.lovepiwngdoudou.R;
import com.calleto.lovepiwngdoudou.fragment.home.PinduoPixelBoardView;
import com.google.android.material.card.MaterialCardView;

/**
 * All public fields are final and non-null once bind has returned, because each lookup is
 * null-checked and editorRoot is the non-null root.
 */
public final class LayoutPdVioletimageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView editorBack;

  /**
   * A custom view type from the app's home fragment package. bind fails if the view with this id
   * is not found.
   */
  @NonNull
  public final PinduoPixelBoardView editorBoard;

  @NonNull
  public final MaterialCardView editorCurrentColorCard;

  @NonNull
  public final RelativeLayout editorHeader;

  @NonNull
  public final FrameLayout editorLoadingOverlay;

  @NonNull
  public final TextView editorLoadingText;

  @NonNull
  public final RecyclerView editorPaletteRecycler;

  @NonNull
  public final ImageView editorRedo;

  /**
   * Same object as rootView and as the value of getRoot. It is not a separate child.
   */
  @NonNull
  public final FrameLayout editorRoot;

  @NonNull
  public final TextView editorSaveDraft;

  @NonNull
  public final TextView editorSaveWork;

  @NonNull
  public final ImageView editorToolBrush;

  @NonNull
  public final ImageView editorToolBucket;

  @NonNull
  public final ImageView editorToolEraser;

  @NonNull
  public final ImageView editorUndo;

  /**
   * Only bind calls this, after every argument has been checked for null.
   */
  private LayoutPdVioletimageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView editorBack, @NonNull PinduoPixelBoardView editorBoard,
      @NonNull MaterialCardView editorCurrentColorCard, @NonNull RelativeLayout editorHeader,
      @NonNull FrameLayout editorLoadingOverlay, @NonNull TextView editorLoadingText,
      @NonNull RecyclerView editorPaletteRecycler, @NonNull ImageView editorRedo,
      @NonNull FrameLayout editorRoot, @NonNull TextView editorSaveDraft,
      @NonNull TextView editorSaveWork, @NonNull ImageView editorToolBrush,
      @NonNull ImageView editorToolBucket, @NonNull ImageView editorToolEraser,
      @NonNull ImageView editorUndo) {
    this.rootView = rootView;
    this.editorBack = editorBack;
    this.editorBoard = editorBoard;
    this.editorCurrentColorCard = editorCurrentColorCard;
    this.editorHeader = editorHeader;
    this.editorLoadingOverlay = editorLoadingOverlay;
    this.editorLoadingText = editorLoadingText;
    this.editorPaletteRecycler = editorPaletteRecycler;
    this.editorRedo = editorRedo;
    this.editorRoot = editorRoot;
    this.editorSaveDraft = editorSaveDraft;
    this.editorSaveWork = editorSaveWork;
    this.editorToolBrush = editorToolBrush;
    this.editorToolBucket = editorToolBucket;
    this.editorToolEraser = editorToolEraser;
    this.editorUndo = editorUndo;
  }

  /**
   * Returns the root FrameLayout that bind received, whether or not it has been attached to any
   * parent.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached with no parent for layout parameters. The caller must add getRoot to
   * a container itself.
   */
  @NonNull
  public static LayoutPdVioletimageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdVioletimageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the layout root rather than the parent,
    // which is the view bind expects. Attachment is done separately afterwards.
    View root = inflater.inflate(R.layout.layout_pd_violetimage, parent, false);
    // When true, parent must be non-null, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose root is a FrameLayout containing all the required ids below it. The
   * same tree may be bound more than once, and each call yields an independent instance.
   */
  @NonNull
  public static LayoutPdVioletimageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each search so that, on break, it identifies the view that was
    // missing. Lookups go in the order written, so only the earliest absent id appears in the
    // exception. For example, if editorRedo and editorUndo were both absent, the message names
    // editorRedo. Every break must follow an id assignment for the use of id after the block to
    // compile.
    missingId: {
      id = R.id.editorBack;
      ImageView editorBack = ViewBindings.findChildViewById(rootView, id);
      if (editorBack == null) {
        break missingId;
      }

      id = R.id.editorBoard;
      // If the view with this id is of another class, the assignment throws ClassCastException
      // rather than reaching the null check.
      PinduoPixelBoardView editorBoard = ViewBindings.findChildViewById(rootView, id);
      if (editorBoard == null) {
        break missingId;
      }

      id = R.id.editorCurrentColorCard;
      MaterialCardView editorCurrentColorCard = ViewBindings.findChildViewById(rootView, id);
      if (editorCurrentColorCard == null) {
        break missingId;
      }

      id = R.id.editorHeader;
      RelativeLayout editorHeader = ViewBindings.findChildViewById(rootView, id);
      if (editorHeader == null) {
        break missingId;
      }

      id = R.id.editorLoadingOverlay;
      FrameLayout editorLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (editorLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.editorLoadingText;
      TextView editorLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (editorLoadingText == null) {
        break missingId;
      }

      id = R.id.editorPaletteRecycler;
      RecyclerView editorPaletteRecycler = ViewBindings.findChildViewById(rootView, id);
      if (editorPaletteRecycler == null) {
        break missingId;
      }

      id = R.id.editorRedo;
      ImageView editorRedo = ViewBindings.findChildViewById(rootView, id);
      if (editorRedo == null) {
        break missingId;
      }

      // The root is cast in the middle of the lookups. A non-FrameLayout root therefore throws
      // ClassCastException here only if the eight lookups above it succeeded. The cast leaves id
      // unchanged, and the next lookup reassigns it anyway.
      FrameLayout editorRoot = (FrameLayout) rootView;

      id = R.id.editorSaveDraft;
      TextView editorSaveDraft = ViewBindings.findChildViewById(rootView, id);
      if (editorSaveDraft == null) {
        break missingId;
      }

      id = R.id.editorSaveWork;
      TextView editorSaveWork = ViewBindings.findChildViewById(rootView, id);
      if (editorSaveWork == null) {
        break missingId;
      }

      id = R.id.editorToolBrush;
      ImageView editorToolBrush = ViewBindings.findChildViewById(rootView, id);
      if (editorToolBrush == null) {
        break missingId;
      }

      id = R.id.editorToolBucket;
      ImageView editorToolBucket = ViewBindings.findChildViewById(rootView, id);
      if (editorToolBucket == null) {
        break missingId;
      }

      id = R.id.editorToolEraser;
      ImageView editorToolEraser = ViewBindings.findChildViewById(rootView, id);
      if (editorToolEraser == null) {
        break missingId;
      }

      id = R.id.editorUndo;
      ImageView editorUndo = ViewBindings.findChildViewById(rootView, id);
      if (editorUndo == null) {
        break missingId;
      }

      // The first and tenth arguments are the same view: rootView and editorRoot.
      return new LayoutPdVioletimageBinding((FrameLayout) rootView, editorBack, editorBoard,
          editorCurrentColorCard, editorHeader, editorLoadingOverlay, editorLoadingText,
          editorPaletteRecycler, editorRedo, editorRoot, editorSaveDraft, editorSaveWork,
          editorToolBrush, editorToolBucket, editorToolEraser, editorUndo);
    }
    // Only reachable through a break. The numeric id is converted to its resource name for a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // No instance exists when this is thrown, so callers never see a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
