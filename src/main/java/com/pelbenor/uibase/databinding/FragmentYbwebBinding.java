/*
 * Abstract data binding for the fragment_ybweb layout. It exposes the layout's ProgressBar,
 * BaseTitleLayout title bar and WebView, plus two bindable variables: the hosting YbWebFragment as
 * page and a YbWebViewModel as vm. The setters are abstract, and the getters return the stored
 * fields. Inflation and binding go through ViewDataBinding, which resolves the layout id through
 * DataBinderMapperImpl.
 */
package com.pelbenor.uibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelbenor.uibase.R;
import com.pelbenor.uibase.base.BaseTitleLayout;
import com.pelbenor.uibase.ybkj.web.YbWebFragment;
import com.pelbenor.uibase.ybkj.web.YbWebViewModel;

public abstract class FragmentYbwebBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final BaseTitleLayout titleview;

  @NonNull
  public final WebView webView;

  /**
   * These are variable ids 5 (page) and 8 (vm) in the mapper's name table.
   */
  @Bindable
  protected YbWebFragment mPage;

  @Bindable
  protected YbWebViewModel mVm;

  protected FragmentYbwebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, BaseTitleLayout titleview, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.titleview = titleview;
    this.webView = webView;
  }

  public abstract void setPage(@Nullable YbWebFragment page);

  @Nullable
  public YbWebFragment getPage() {
    return mPage;
  }

  public abstract void setVm(@Nullable YbWebViewModel vm);

  @Nullable
  public YbWebViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentYbwebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentYbwebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Without a component argument, DataBindingUtil's default component is used, which stays null
    // unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentYbwebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentYbwebBinding>inflateInternal(inflater, R.layout.fragment_ybweb, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentYbwebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentYbwebBinding>inflateInternal(inflater, R.layout.fragment_ybweb, null, false, component);
  }

  public static FragmentYbwebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentYbwebBinding bind(@NonNull View view, @Nullable Object component) {
    // Binding a view whose tag is not "layout/fragment_ybweb_0" throws IllegalArgumentException in
    // DataBinderMapperImpl. A view with no tag throws RuntimeException there.
    return (FragmentYbwebBinding)bind(component, view, R.layout.fragment_ybweb);
  }
}
