/*
 * View binding for the about screen layout. It has a LinearLayout root with a BaseTitleLayout
 * title bar, an email row (a LinearLayout and its TextView) and two more TextViews. bind resolves
 * the five children by id in field order and stops at the first one missing, reporting its
 * resource name in a NullPointerException. inflate adds the root to the parent itself, and only
 * when attachToParent is true.
 */
package com.pelbenor.uibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelbenor.uibase.R;
import com.pelbenor.uibase.base.BaseTitleLayout;

public final class FragmentYbaboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aboutEmailText;

  @NonNull
  public final LinearLayout aboutEmail;

  @NonNull
  public final TextView aboutYh;

  @NonNull
  public final TextView aboutYs;

  @NonNull
  public final BaseTitleLayout titleview;

  private FragmentYbaboutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aboutEmailText,
      @NonNull LinearLayout aboutEmail,
      @NonNull TextView aboutYh,
      @NonNull TextView aboutYs,
      @NonNull BaseTitleLayout titleview) {
    this.rootView = rootView;
    this.aboutEmailText = aboutEmailText;
    this.aboutEmail = aboutEmail;
    this.aboutYh = aboutYh;
    this.aboutYs = aboutYs;
    this.titleview = titleview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYbaboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYbaboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Adding happens below, so the
    // view is never attached twice.
    View root = inflater.inflate(R.layout.fragment_ybabout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYbaboutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, and the first null breaks out with id still naming that
    // view. For example, if aboutYh and titleview are both absent, the message names aboutYh.
    missingId: {
      id = R.id.aboutEmailText;
      TextView aboutEmailText = ViewBindings.findChildViewById(rootView, id);
      if (aboutEmailText == null) {
        break missingId;
      }

      id = R.id.aboutEmail;
      LinearLayout aboutEmail = ViewBindings.findChildViewById(rootView, id);
      if (aboutEmail == null) {
        break missingId;
      }

      id = R.id.aboutYh;
      TextView aboutYh = ViewBindings.findChildViewById(rootView, id);
      if (aboutYh == null) {
        break missingId;
      }

      id = R.id.aboutYs;
      TextView aboutYs = ViewBindings.findChildViewById(rootView, id);
      if (aboutYs == null) {
        break missingId;
      }

      id = R.id.titleview;
      // findChildViewById is generic, so the result takes the BaseTitleLayout type by assignment.
      // A view with this id but of another type fails with ClassCastException.
      BaseTitleLayout titleview = ViewBindings.findChildViewById(rootView, id);
      if (titleview == null) {
        break missingId;
      }

      // The root is not looked up but cast directly, since it is the layout's top element.
      return new FragmentYbaboutBinding((LinearLayout) rootView, aboutEmailText, aboutEmail, aboutYh, aboutYs, titleview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
