/*
 * Binds a layout with a FrameLayout root to typed fields for its header, input, history,
 * empty-state and result views. inflate builds the view tree from the layout resource and hands it
 * to bind. bind looks up each of the nine required children by ID and throws if any one is absent,
 * so a returned binding never holds a null view. The root is exposed twice, through getRoot and
 * through the searchRoot field, and both hold the same object. Nothing here changes the fields
 * after construction.
 */
package com.calleto.lovepiwngdoudou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.google.android.flexbox.FlexboxLayout;

public final class LayoutPdRoughsignalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout historySection;

  @NonNull
  public final ImageView searchBack;

  @NonNull
  public final ImageView searchBackground;

  @NonNull
  public final ImageView searchClearHistory;

  @NonNull
  public final TextView searchEmpty;

  @NonNull
  public final LinearLayout searchHeader;

  @NonNull
  public final FlexboxLayout searchHistoryContainer;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final RecyclerView searchResultRecycler;

  /**
   * This view is not looked up by ID. bind assigns the root view itself here, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final FrameLayout searchRoot;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument arrives null.
   */
  private LayoutPdRoughsignalBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout historySection, @NonNull ImageView searchBack,
      @NonNull ImageView searchBackground, @NonNull ImageView searchClearHistory,
      @NonNull TextView searchEmpty, @NonNull LinearLayout searchHeader,
      @NonNull FlexboxLayout searchHistoryContainer, @NonNull EditText searchInput,
      @NonNull RecyclerView searchResultRecycler, @NonNull FrameLayout searchRoot) {
    this.rootView = rootView;
    this.historySection = historySection;
    this.searchBack = searchBack;
    this.searchBackground = searchBackground;
    this.searchClearHistory = searchClearHistory;
    this.searchEmpty = searchEmpty;
    this.searchHeader = searchHeader;
    this.searchHistoryContainer = searchHistoryContainer;
    this.searchInput = searchInput;
    this.searchResultRecycler = searchResultRecycler;
    this.searchRoot = searchRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdRoughsignalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdRoughsignalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params that match the parent's type, even
    // though attaching is deferred. With attachToParent true the parent must be non-null, because
    // addView is then called on it directly.
    View root = inflater.inflate(R.layout.layout_pd_roughsignal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdRoughsignalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break out of this block leaves id
    // holding the first missing view's ID. For example, if searchEmpty is absent, the four earlier
    // lookups pass, id is R.id.searchEmpty, and the throw below names it.
    missingId: {
      id = R.id.historySection;
      LinearLayout historySection = ViewBindings.findChildViewById(rootView, id);
      if (historySection == null) {
        break missingId;
      }

      id = R.id.searchBack;
      ImageView searchBack = ViewBindings.findChildViewById(rootView, id);
      if (searchBack == null) {
        break missingId;
      }

      id = R.id.searchBackground;
      ImageView searchBackground = ViewBindings.findChildViewById(rootView, id);
      if (searchBackground == null) {
        break missingId;
      }

      id = R.id.searchClearHistory;
      ImageView searchClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (searchClearHistory == null) {
        break missingId;
      }

      id = R.id.searchEmpty;
      TextView searchEmpty = ViewBindings.findChildViewById(rootView, id);
      if (searchEmpty == null) {
        break missingId;
      }

      id = R.id.searchHeader;
      LinearLayout searchHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchHeader == null) {
        break missingId;
      }

      id = R.id.searchHistoryContainer;
      FlexboxLayout searchHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryContainer == null) {
        break missingId;
      }

      id = R.id.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.searchResultRecycler;
      RecyclerView searchResultRecycler = ViewBindings.findChildViewById(rootView, id);
      if (searchResultRecycler == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root that is not a FrameLayout throws
      // ClassCastException here, and only after all nine lookups have succeeded.
      FrameLayout searchRoot = (FrameLayout) rootView;

      return new LayoutPdRoughsignalBinding((FrameLayout) rootView, historySection, searchBack,
          searchBackground, searchClearHistory, searchEmpty, searchHeader, searchHistoryContainer,
          searchInput, searchResultRecycler, searchRoot);
    }
    // getResourceName turns the numeric ID into a readable resource name for the message, so the
    // failure points at the layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
