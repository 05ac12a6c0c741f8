/*
 * Implements the bindable setters for layout_pd_hybriditem and copies the three String values into
 * the views. Each setter stores its value, sets one bit in mDirtyFlags, notifies observers and
 * requests a rebind. executeBindings later takes and clears those bits under the same lock, then
 * updates only the text views whose own bit or the full-invalidate bit is set. The constructor
 * maps the four tagged views, clears their tags and calls invalidateAll, so the first pass writes
 * every text view.
 */
package com.calleto.lovepiwngdoudou.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutPdHybriditemBindingImpl extends LayoutPdHybriditemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public LayoutPdHybriditemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects four views: index 0 is the root LinearLayout, 1 the view that shows
        // content, 2 btnConfirm and 3 btnCancel, as the casts below use them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutPdHybriditemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags used to locate the views during mapping; setRootTag then ties the root
        // to this binding.
        this.btnCancel.setTag(null);
        this.btnConfirm.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit, so the first executeBindings writes all three texts even
        // before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone already matches every mask in
                // executeBindings and earlier bits add nothing.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable IDs 4, 6 and 1 match the IDs the setters pass to notifyPropertyChanged. A
        // non-String value for any of them throws ClassCastException, and any other ID returns
        // false with nothing changed.
        if (4 == variableId) {
            setContent((String) variable);
        }
        else if (6 == variableId) {
            setSure((String) variable);
        }
        else if (1 == variableId) {
            setCancel((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setContent(@Nullable String Content) {
        this.mContent = Content;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        // The rebind is only requested, so several setter calls before the next pass merge into
        // one update covering their combined bits.
        super.requestRebind();
    }
    public void setSure(@Nullable String Sure) {
        this.mSure = Sure;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setCancel(@Nullable java.lang.String Cancel) {
        this.mCancel = Cancel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during the rest of this
            // method sets fresh bits for the next pass, and its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String contentJavaLangObjectNull = mContent;
        java.lang.String sureJavaLangObjectNull = mSure;
        java.lang.String cancelJavaLangObjectNull = mCancel;

        // 0xc is cancel (0x4) plus invalidate-all (0x8). For example, after only setSure,
        // dirtyFlags is 0x2: 0x2 & 0xc is 0 and 0x2 & 0x9 is 0, but 0x2 & 0xa is 0x2, so only
        // btnConfirm is rewritten.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnCancel, cancelJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnConfirm, sureJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // mboundView1 receives content under mask 0x9, which is the content bit 0x1 plus 0x8.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, contentJavaLangObjectNull);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): sure
        flag 2 (0x4L): cancel
        flag 3 (0x8L): null
    flag mapping end*/
}
