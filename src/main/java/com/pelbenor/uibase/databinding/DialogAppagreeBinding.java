/*
 * Abstract data binding for the dialog_appagree layout. It holds the cancel and confirm TextViews
 * and three bindable variables: a title string, the list of clickable parts and an
 * OnSpannableClickListener. The setters are abstract and implemented in DialogAppagreeBindingImpl,
 * which marks each variable dirty and schedules a rebind. The getters return the stored fields.
 * Every inflate and bind path goes through ViewDataBinding, using DataBindingUtil's default
 * component unless a component is passed.
 */
package com.pelbenor.uibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelbenor.uibase.R;
import com.pelbenor.uibase.ybkj.OnSpannableClickListener;

import java.util.List;

public abstract class DialogAppagreeBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Variable id 7 in the mapper's name table; setVariable(7, value) routes here through setTitle.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected List<String> mClickableParts;

  @Bindable
  protected OnSpannableClickListener mClickListener;

  protected DialogAppagreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancel, TextView btnConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setClickableParts(@Nullable List<String> clickableParts);

  @Nullable
  public List<String> getClickableParts() {
    return mClickableParts;
  }

  public abstract void setClickListener(@Nullable OnSpannableClickListener clickListener);

  @Nullable
  public OnSpannableClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static DialogAppagreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogAppagreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAppagreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and resolves the binding through the registered mappers.
    // For this layout that reaches DataBinderMapperImpl.getDataBinder, which builds
    // DialogAppagreeBindingImpl.
    return ViewDataBinding.<DialogAppagreeBinding>inflateInternal(inflater, R.layout.dialog_appagree, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogAppagreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogAppagreeBinding>inflateInternal(inflater, R.layout.dialog_appagree, null, false, component);
  }

  public static DialogAppagreeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAppagreeBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind looks the binding up by layout id. The cast holds because
    // this layout maps to DialogAppagreeBindingImpl, and a root with a different tag throws in
    // getDataBinder.
    return (DialogAppagreeBinding)bind(component, view, R.layout.dialog_appagree);
  }
}
