/*
 * Declares the data-binding type for layout_pd_hybriditem: two text views exposed as fields, plus
 * three bindable String values named content, sure and cancel. The getters read the protected
 * fields directly. The setters are abstract and left to a subclass, which also schedules the views
 * to be rebound. The static inflate and bind methods route through ViewDataBinding for this layout
 * ID, and the forms without a component argument supply DataBindingUtil's default component.
 */
package com.calleto.lovepiwngdoudou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calleto.lovepiwngdoudou.R;

public abstract class LayoutPdHybriditemBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Backing value for getCancel, written only by the subclass setter; null is accepted.
   */
  @Bindable
  protected String mCancel;

  @Bindable
  protected String mContent;

  @Bindable
  protected String mSure;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the implementation
   * passes 0.
   */
  protected LayoutPdHybriditemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancel, TextView btnConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  public abstract void setContent(@Nullable String content);

  @Nullable
  public String getContent() {
    return mContent;
  }

  public abstract void setSure(@Nullable String sure);

  @Nullable
  public String getSure() {
    return mSure;
  }

  public abstract void setCancel(@Nullable String cancel);

  @Nullable
  public String getCancel() {
    return mCancel;
  }

  @NonNull
  public static LayoutPdHybriditemBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies the default binding component so callers need not pass one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutPdHybriditemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPdHybriditemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout ID decides which binding inflateInternal creates; the result is returned as this
    // type.
    return ViewDataBinding.<LayoutPdHybriditemBinding>inflateInternal(inflater, R.layout.layout_pd_hybriditem, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutPdHybriditemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutPdHybriditemBinding>inflateInternal(inflater, R.layout.layout_pd_hybriditem, null, false, component);
  }

  public static LayoutPdHybriditemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPdHybriditemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from layout_pd_hybriditem, since the lookup is keyed
    // by that layout ID.
    return (LayoutPdHybriditemBinding)bind(component, view, R.layout.layout_pd_hybriditem);
  }
}
