/*
 * Maps the views of the layout_pd_wholepayment resource, which has three tab labels, a content
 * RecyclerView and an empty-state group, onto final fields. inflate produces the tree and passes
 * it to bind. bind checks each required child by id and either throws naming the first missing one
 * or calls the private constructor. The root FrameLayout is kept privately for getRoot and exposed
 * again as tabthird.
 */
package com.calleto.lovepiwngdoudou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calleto.lovepiwngdoudou.R;

/**
 * Once bind returns, every public field is non-null and refers into the single tree held as
 * rootView.
 */
public final class LayoutPdWholepaymentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the root view itself, the same object getRoot returns, not a child of it.
   */
  @NonNull
  public final FrameLayout tabthird;

  @NonNull
  public final LinearLayout toolboxContent;

  @NonNull
  public final ImageView toolsCenterBanner;

  @NonNull
  public final ImageView toolsCenterTitle;

  @NonNull
  public final RecyclerView toolsContentRecycler;

  @NonNull
  public final ImageView toolsEmptyImage;

  @NonNull
  public final LinearLayout toolsEmptyState;

  @NonNull
  public final TextView toolsEmptyText;

  @NonNull
  public final TextView toolsTabDrafts;

  @NonNull
  public final TextView toolsTabFavorites;

  @NonNull
  public final TextView toolsTabWorks;

  /**
   * Reachable only from bind, which has rejected every null argument.
   */
  private LayoutPdWholepaymentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout tabthird, @NonNull LinearLayout toolboxContent,
      @NonNull ImageView toolsCenterBanner, @NonNull ImageView toolsCenterTitle,
      @NonNull RecyclerView toolsContentRecycler, @NonNull ImageView toolsEmptyImage,
      @NonNull LinearLayout toolsEmptyState, @NonNull TextView toolsEmptyText,
      @NonNull TextView toolsTabDrafts, @NonNull TextView toolsTabFavorites,
      @NonNull TextView toolsTabWorks) {
    this.rootView = rootView;
    this.tabthird = tabthird;
    this.toolboxContent = toolboxContent;
    this.toolsCenterBanner = toolsCenterBanner;
    this.toolsCenterTitle = toolsCenterTitle;
    this.toolsContentRecycler = toolsContentRecycler;
    this.toolsEmptyImage = toolsEmptyImage;
    this.toolsEmptyState = toolsEmptyState;
    this.toolsEmptyText = toolsEmptyText;
    this.toolsTabDrafts = toolsTabDrafts;
    this.toolsTabFavorites = toolsTabFavorites;
    this.toolsTabWorks = toolsTabWorks;
  }

  /**
   * Returns the FrameLayout given to bind. It is not added to any parent unless inflate was told
   * to attach it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root stays detached and gets no container for its layout
   * parameters.
   */
  @NonNull
  public static LayoutPdWholepaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdWholepaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root, the view bind must
    // receive. A non-null parent contributes only layout parameters here.
    View root = inflater.inflate(R.layout.layout_pd_wholepayment, parent, false);
    // A true flag needs a non-null parent, because addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdWholepaymentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup assigns id first, so a null result breaks out with id naming that view. Only
    // the first missing view in this order is reported. For example, if toolsEmptyText and
    // toolsTabWorks were both absent, the message names toolsEmptyText. A new break must come
    // after an id assignment, or the later use of id will not compile.
    missingId: {
      // Cast before any lookup, so a root that is not a FrameLayout throws ClassCastException at
      // once, before any id is checked. The root is cast rather than searched because the child
      // lookups do not match the root itself.
      FrameLayout tabthird = (FrameLayout) rootView;

      id = R.id.toolboxContent;
      LinearLayout toolboxContent = ViewBindings.findChildViewById(rootView, id);
      if (toolboxContent == null) {
        break missingId;
      }

      id = R.id.toolsCenterBanner;
      ImageView toolsCenterBanner = ViewBindings.findChildViewById(rootView, id);
      if (toolsCenterBanner == null) {
        break missingId;
      }

      id = R.id.toolsCenterTitle;
      ImageView toolsCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolsCenterTitle == null) {
        break missingId;
      }

      id = R.id.toolsContentRecycler;
      RecyclerView toolsContentRecycler = ViewBindings.findChildViewById(rootView, id);
      if (toolsContentRecycler == null) {
        break missingId;
      }

      id = R.id.toolsEmptyImage;
      ImageView toolsEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (toolsEmptyImage == null) {
        break missingId;
      }

      id = R.id.toolsEmptyState;
      LinearLayout toolsEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (toolsEmptyState == null) {
        break missingId;
      }

      id = R.id.toolsEmptyText;
      TextView toolsEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (toolsEmptyText == null) {
        break missingId;
      }

      id = R.id.toolsTabDrafts;
      TextView toolsTabDrafts = ViewBindings.findChildViewById(rootView, id);
      if (toolsTabDrafts == null) {
        break missingId;
      }

      id = R.id.toolsTabFavorites;
      TextView toolsTabFavorites = ViewBindings.findChildViewById(rootView, id);
      if (toolsTabFavorites == null) {
        break missingId;
      }

      id = R.id.toolsTabWorks;
      TextView toolsTabWorks = ViewBindings.findChildViewById(rootView, id);
      if (toolsTabWorks == null) {
        break missingId;
      }

      // rootView and tabthird are passed the same object.
      return new LayoutPdWholepaymentBinding((FrameLayout) rootView, tabthird, toolboxContent,
          toolsCenterBanner, toolsCenterTitle, toolsContentRecycler, toolsEmptyImage,
          toolsEmptyState, toolsEmptyText, toolsTabDrafts, toolsTabFavorites, toolsTabWorks);
    }
    // Only reached by a break. The numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
