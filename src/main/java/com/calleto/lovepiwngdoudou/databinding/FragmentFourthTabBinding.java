/*
 * Binds the fourth tab's layout: a LinearLayout root with an ad container, a title layout and
 * three text rows for about, privacy policy and user agreement. The inflate overloads inflate
 * without attaching and add the root to the parent only on request, then hand it to bind. bind
 * finds the five children by id and builds the binding only when all are present.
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
import com.pelbenor.uibase.base.BaseTitleLayout;

public final class FragmentFourthTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mineAdContainer;

  @NonNull
  public final TextView mineAbout;

  @NonNull
  public final BaseTitleLayout mineTitle;

  @NonNull
  public final TextView minePrivacyPolicy;

  @NonNull
  public final TextView mineUserAgreement;

  private FragmentFourthTabBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout mineAdContainer,
      @NonNull TextView mineAbout,
      @NonNull BaseTitleLayout mineTitle,
      @NonNull TextView minePrivacyPolicy,
      @NonNull TextView mineUserAgreement) {
    this.rootView = rootView;
    this.mineAdContainer = mineAdContainer;
    this.mineAbout = mineAbout;
    this.mineTitle = mineTitle;
    this.minePrivacyPolicy = minePrivacyPolicy;
    this.mineUserAgreement = mineUserAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFourthTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFourthTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root; when attachToParent is true, the
    // root is added to the parent on the next line instead.
    View root = inflater.inflate(R.layout.fragment_fourth_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFourthTabBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order ad container, about, title, privacy policy, user agreement, and
    // only the first missing one is reported. If both about and title are absent, the message
    // names only mineAbout.
    missingId: {
      id = R.id.mineAdContainer;
      FrameLayout mineAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineAdContainer == null) {
        break missingId;
      }

      id = R.id.mineAbout;
      TextView mineAbout = ViewBindings.findChildViewById(rootView, id);
      if (mineAbout == null) {
        break missingId;
      }

      id = R.id.mineTitle;
      BaseTitleLayout mineTitle = ViewBindings.findChildViewById(rootView, id);
      if (mineTitle == null) {
        break missingId;
      }

      id = R.id.minePrivacyPolicy;
      TextView minePrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (minePrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.mineUserAgreement;
      TextView mineUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (mineUserAgreement == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new FragmentFourthTabBinding((LinearLayout) rootView, mineAdContainer, mineAbout, mineTitle, minePrivacyPolicy, mineUserAgreement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
