/*
 * Gives final, typed references to the views of the layout_pd_timetuna layout resource, so callers
 * do not look them up by id themselves. Both inflate overloads inflate the resource and pass the
 * result to bind. bind finds each required child by id, fails on the first one that is absent, and
 * hands the rest to the private constructor. bind can also be called directly on a view tree
 * inflated elsewhere. The instance holds only these references, and its root FrameLayout is
 * exposed both by getRoot and as tabone.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calleto.lovepiwngdoudou.R;

/**
 * After a successful bind every public field is non-null, because bind rejects each null lookup,
 * so callers need no null checks.
 */
public final class LayoutPdTimetunaBinding implements ViewBinding {
  /**
   * This is the same object as tabone. It stays private and is reached through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView homeAlbumCard;

  @NonNull
  public final ImageView homeBanner;

  @NonNull
  public final ImageView homeBlankCard;

  @NonNull
  public final LinearLayout homeContent;

  @NonNull
  public final RecyclerView homeGridRecycler;

  @NonNull
  public final TextView homeRecommendTitle;

  @NonNull
  public final NestedScrollView homeScroll;

  @NonNull
  public final LinearLayout homeSearchBar;

  @NonNull
  public final LinearLayout homeTabGroup;

  @NonNull
  public final ImageView homeTitle;

  @NonNull
  public final TextView tabAnime;

  @NonNull
  public final TextView tabEmoji;

  @NonNull
  public final TextView tabMinimal;

  @NonNull
  public final TextView tabRecommend;

  /**
   * Refers to the root view itself, not a child, so it is identical to what getRoot returns.
   */
  @NonNull
  public final FrameLayout tabone;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private LayoutPdTimetunaBinding(@NonNull FrameLayout rootView, @NonNull ImageView homeAlbumCard,
      @NonNull ImageView homeBanner, @NonNull ImageView homeBlankCard,
      @NonNull LinearLayout homeContent, @NonNull RecyclerView homeGridRecycler,
      @NonNull TextView homeRecommendTitle, @NonNull NestedScrollView homeScroll,
      @NonNull LinearLayout homeSearchBar, @NonNull LinearLayout homeTabGroup,
      @NonNull ImageView homeTitle, @NonNull TextView tabAnime, @NonNull TextView tabEmoji,
      @NonNull TextView tabMinimal, @NonNull TextView tabRecommend, @NonNull FrameLayout tabone) {
    this.rootView = rootView;
    this.homeAlbumCard = homeAlbumCard;
    this.homeBanner = homeBanner;
    this.homeBlankCard = homeBlankCard;
    this.homeContent = homeContent;
    this.homeGridRecycler = homeGridRecycler;
    this.homeRecommendTitle = homeRecommendTitle;
    this.homeScroll = homeScroll;
    this.homeSearchBar = homeSearchBar;
    this.homeTabGroup = homeTabGroup;
    this.homeTitle = homeTitle;
    this.tabAnime = tabAnime;
    this.tabEmoji = tabEmoji;
    this.tabMinimal = tabMinimal;
    this.tabRecommend = tabRecommend;
    this.tabone = tabone;
  }

  /**
   * Returns the FrameLayout the binding was built from. Adding it to a container is left to the
   * caller unless inflate was asked to attach it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is left detached and its layout attributes have no container to be
   * resolved against.
   */
  @NonNull
  public static LayoutPdTimetunaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdTimetunaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the returned view is the layout's own root, which bind
    // needs. With true, inflate would return the parent instead. A parent, when given, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_pd_timetuna, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdTimetunaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming exactly the view
    // that was not found. Lookups run in a fixed order and only the first gap is reported. For
    // example, if homeBanner and tabAnime were both absent, the message would name homeBanner. Any
    // new break must follow an id assignment, or the use of id after the block will not compile.
    missingId: {
      id = R.id.homeAlbumCard;
      ImageView homeAlbumCard = ViewBindings.findChildViewById(rootView, id);
      if (homeAlbumCard == null) {
        break missingId;
      }

      id = R.id.homeBanner;
      ImageView homeBanner = ViewBindings.findChildViewById(rootView, id);
      if (homeBanner == null) {
        break missingId;
      }

      id = R.id.homeBlankCard;
      ImageView homeBlankCard = ViewBindings.findChildViewById(rootView, id);
      if (homeBlankCard == null) {
        break missingId;
      }

      id = R.id.homeContent;
      LinearLayout homeContent = ViewBindings.findChildViewById(rootView, id);
      if (homeContent == null) {
        break missingId;
      }

      id = R.id.homeGridRecycler;
      RecyclerView homeGridRecycler = ViewBindings.findChildViewById(rootView, id);
      if (homeGridRecycler == null) {
        break missingId;
      }

      id = R.id.homeRecommendTitle;
      TextView homeRecommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeRecommendTitle == null) {
        break missingId;
      }

      id = R.id.homeScroll;
      NestedScrollView homeScroll = ViewBindings.findChildViewById(rootView, id);
      if (homeScroll == null) {
        break missingId;
      }

      id = R.id.homeSearchBar;
      LinearLayout homeSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (homeSearchBar == null) {
        break missingId;
      }

      id = R.id.homeTabGroup;
      LinearLayout homeTabGroup = ViewBindings.findChildViewById(rootView, id);
      if (homeTabGroup == null) {
        break missingId;
      }

      id = R.id.homeTitle;
      ImageView homeTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeTitle == null) {
        break missingId;
      }

      id = R.id.tabAnime;
      TextView tabAnime = ViewBindings.findChildViewById(rootView, id);
      if (tabAnime == null) {
        break missingId;
      }

      id = R.id.tabEmoji;
      TextView tabEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tabEmoji == null) {
        break missingId;
      }

      id = R.id.tabMinimal;
      TextView tabMinimal = ViewBindings.findChildViewById(rootView, id);
      if (tabMinimal == null) {
        break missingId;
      }

      id = R.id.tabRecommend;
      TextView tabRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tabRecommend == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since the child lookups do not match the root
      // itself. A root that is not a FrameLayout throws ClassCastException here instead of the
      // missing-view exception.
      FrameLayout tabone = (FrameLayout) rootView;

      return new LayoutPdTimetunaBinding((FrameLayout) rootView, homeAlbumCard, homeBanner,
          homeBlankCard, homeContent, homeGridRecycler, homeRecommendTitle, homeScroll,
          homeSearchBar, homeTabGroup, homeTitle, tabAnime, tabEmoji, tabMinimal, tabRecommend,
          tabone);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any binding object is built, so no partly filled instance escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
