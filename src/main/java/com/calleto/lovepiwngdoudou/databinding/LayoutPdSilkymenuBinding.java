/*
 * Binds a layout whose FrameLayout root holds five tab groups, each made of a LinearLayout
 * container, an icon and a label. It also holds a types section made of a content LinearLayout, a
 * grid RecyclerView, a section title, a horizontal tab scroller and a title image. inflate builds
 * the tree from the layout resource and passes it to bind, which resolves all twenty children by
 * ID in field order and throws naming the first one missing. The root is held twice, as rootView
 * for getRoot and as the public tabtwo field.
 */
package com.calleto.lovepiwngdoudou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calleto.lovepiwngdoudou.R;

public final class LayoutPdSilkymenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the first of five tab groups. Each group keeps the order container, icon, label, and
   * bind looks up those three in that order before moving to the next group.
   */
  @NonNull
  public final LinearLayout tabAnimeContainer;

  @NonNull
  public final ImageView tabAnimeIcon;

  @NonNull
  public final TextView tabAnimeLabel;

  @NonNull
  public final LinearLayout tabAvatarContainer;

  @NonNull
  public final ImageView tabAvatarIcon;

  @NonNull
  public final TextView tabAvatarLabel;

  @NonNull
  public final LinearLayout tabInsContainer;

  @NonNull
  public final ImageView tabInsIcon;

  @NonNull
  public final TextView tabInsLabel;

  @NonNull
  public final LinearLayout tabRecommendContainer;

  @NonNull
  public final ImageView tabRecommendIcon;

  @NonNull
  public final TextView tabRecommendLabel;

  @NonNull
  public final LinearLayout tabTrendContainer;

  @NonNull
  public final ImageView tabTrendIcon;

  @NonNull
  public final TextView tabTrendLabel;

  /**
   * This view is not found by ID. bind casts the root view into this field, so tabtwo and getRoot
   * refer to the same FrameLayout.
   */
  @NonNull
  public final FrameLayout tabtwo;

  @NonNull
  public final LinearLayout typesContent;

  /**
   * Only the view reference is bound here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView typesGridRecycler;

  @NonNull
  public final TextView typesSectionTitle;

  /**
   * This is bound as a field separate from the five tab containers. bind does not check that the
   * containers sit inside it, only that each one exists under the root.
   */
  @NonNull
  public final HorizontalScrollView typesTabScrollView;

  @NonNull
  public final ImageView typesTitle;

  /**
   * Takes the root first and then the twenty-one public views in declaration order. bind is the
   * only caller, and it passes no null views.
   */
  private LayoutPdSilkymenuBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout tabAnimeContainer, @NonNull ImageView tabAnimeIcon,
      @NonNull TextView tabAnimeLabel, @NonNull LinearLayout tabAvatarContainer,
      @NonNull ImageView tabAvatarIcon, @NonNull TextView tabAvatarLabel,
      @NonNull LinearLayout tabInsContainer, @NonNull ImageView tabInsIcon,
      @NonNull TextView tabInsLabel, @NonNull LinearLayout tabRecommendContainer,
      @NonNull ImageView tabRecommendIcon, @NonNull TextView tabRecommendLabel,
      @NonNull LinearLayout tabTrendContainer, @NonNull ImageView tabTrendIcon,
      @NonNull TextView tabTrendLabel, @NonNull FrameLayout tabtwo,
      @NonNull LinearLayout typesContent, @NonNull RecyclerView typesGridRecycler,
      @NonNull TextView typesSectionTitle, @NonNull HorizontalScrollView typesTabScrollView,
      @NonNull ImageView typesTitle) {
    this.rootView = rootView;
    this.tabAnimeContainer = tabAnimeContainer;
    this.tabAnimeIcon = tabAnimeIcon;
    this.tabAnimeLabel = tabAnimeLabel;
    this.tabAvatarContainer = tabAvatarContainer;
    this.tabAvatarIcon = tabAvatarIcon;
    this.tabAvatarLabel = tabAvatarLabel;
    this.tabInsContainer = tabInsContainer;
    this.tabInsIcon = tabInsIcon;
    this.tabInsLabel = tabInsLabel;
    this.tabRecommendContainer = tabRecommendContainer;
    this.tabRecommendIcon = tabRecommendIcon;
    this.tabRecommendLabel = tabRecommendLabel;
    this.tabTrendContainer = tabTrendContainer;
    this.tabTrendIcon = tabTrendIcon;
    this.tabTrendLabel = tabTrendLabel;
    this.tabtwo = tabtwo;
    this.typesContent = typesContent;
    this.typesGridRecycler = typesGridRecycler;
    this.typesSectionTitle = typesSectionTitle;
    this.typesTabScrollView = typesTabScrollView;
    this.typesTitle = typesTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdSilkymenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdSilkymenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params, and attaching is left to the
    // next step. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pd_silkymenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When a required child is missing this throws rather than returning null, so every field of a
   * returned binding can be used.
   */
  @NonNull
  public static LayoutPdSilkymenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its ID before searching, so breaking out of this labeled block carries the
    // ID of the first missing view to the throw. For example, if only tabInsLabel is absent, the
    // eight lookups before it pass, id is R.id.tabInsLabel, and the eleven lookups after it are
    // never tried.
    missingId: {
      id = R.id.tabAnimeContainer;
      LinearLayout tabAnimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabAnimeContainer == null) {
        break missingId;
      }

      id = R.id.tabAnimeIcon;
      ImageView tabAnimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabAnimeIcon == null) {
        break missingId;
      }

      id = R.id.tabAnimeLabel;
      TextView tabAnimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tabAnimeLabel == null) {
        break missingId;
      }

      id = R.id.tabAvatarContainer;
      LinearLayout tabAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabAvatarContainer == null) {
        break missingId;
      }

      id = R.id.tabAvatarIcon;
      ImageView tabAvatarIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabAvatarIcon == null) {
        break missingId;
      }

      id = R.id.tabAvatarLabel;
      TextView tabAvatarLabel = ViewBindings.findChildViewById(rootView, id);
      if (tabAvatarLabel == null) {
        break missingId;
      }

      id = R.id.tabInsContainer;
      LinearLayout tabInsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabInsContainer == null) {
        break missingId;
      }

      id = R.id.tabInsIcon;
      ImageView tabInsIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabInsIcon == null) {
        break missingId;
      }

      id = R.id.tabInsLabel;
      TextView tabInsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tabInsLabel == null) {
        break missingId;
      }

      id = R.id.tabRecommendContainer;
      LinearLayout tabRecommendContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabRecommendContainer == null) {
        break missingId;
      }

      id = R.id.tabRecommendIcon;
      ImageView tabRecommendIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabRecommendIcon == null) {
        break missingId;
      }

      id = R.id.tabRecommendLabel;
      TextView tabRecommendLabel = ViewBindings.findChildViewById(rootView, id);
      if (tabRecommendLabel == null) {
        break missingId;
      }

      id = R.id.tabTrendContainer;
      LinearLayout tabTrendContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabTrendContainer == null) {
        break missingId;
      }

      id = R.id.tabTrendIcon;
      ImageView tabTrendIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabTrendIcon == null) {
        break missingId;
      }

      id = R.id.tabTrendLabel;
      TextView tabTrendLabel = ViewBindings.findChildViewById(rootView, id);
      if (tabTrendLabel == null) {
        break missingId;
      }

      // The root is taken by cast partway through the sequence rather than searched for. The ID
      // lookups after it do not depend on this value.
      FrameLayout tabtwo = (FrameLayout) rootView;

      id = R.id.typesContent;
      LinearLayout typesContent = ViewBindings.findChildViewById(rootView, id);
      if (typesContent == null) {
        break missingId;
      }

      id = R.id.typesGridRecycler;
      RecyclerView typesGridRecycler = ViewBindings.findChildViewById(rootView, id);
      if (typesGridRecycler == null) {
        break missingId;
      }

      id = R.id.typesSectionTitle;
      TextView typesSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (typesSectionTitle == null) {
        break missingId;
      }

      id = R.id.typesTabScrollView;
      HorizontalScrollView typesTabScrollView = ViewBindings.findChildViewById(rootView, id);
      if (typesTabScrollView == null) {
        break missingId;
      }

      id = R.id.typesTitle;
      ImageView typesTitle = ViewBindings.findChildViewById(rootView, id);
      if (typesTitle == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, and both casts yield the same
      // object as tabtwo.
      return new LayoutPdSilkymenuBinding((FrameLayout) rootView, tabAnimeContainer, tabAnimeIcon,
          tabAnimeLabel, tabAvatarContainer, tabAvatarIcon, tabAvatarLabel, tabInsContainer,
          tabInsIcon, tabInsLabel, tabRecommendContainer, tabRecommendIcon, tabRecommendLabel,
          tabTrendContainer, tabTrendIcon, tabTrendLabel, tabtwo, typesContent, typesGridRecycler,
          typesSectionTitle, typesTabScrollView, typesTitle);
    }
    // getResourceName converts the ID left by the failed step into its resource name, which is
    // appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
