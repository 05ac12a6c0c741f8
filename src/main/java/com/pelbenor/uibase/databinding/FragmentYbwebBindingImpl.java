/*
 * Binds a layout whose root is a LinearLayout holding a title bar, a progress bar and a web view.
 * It accepts page and vm variables but writes nothing into the views. The constructor maps the
 * views into a four-slot array, hands three of them to the superclass and marks the binding dirty.
 * A later rebind only clears the flags in executeBindings, and the flags are read and written
 * under the object's lock.
 */
package com.pelbenor.uibase.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelbenor.uibase.R;

public class FragmentYbwebBindingImpl extends FragmentYbwebBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id is mapped to its slot in the bindings array; mapBindings puts the root
        // itself in slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleview, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.webView, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentYbwebBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the array size: the root at index 0 plus the three ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentYbwebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the superclass there are no observable fields to watch, which is why
        // onFieldChange returns false for every call.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[2]
            , (com.pelbenor.uibase.base.BaseTitleLayout) bindings[1]
            , (android.webkit.WebView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings matched the root on; setRootTag then links this binding
        // to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so only flag 2 is set. That alone forces one pass of
                // executeBindings even while neither variable is set.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending, so after construction this stays true until the
            // first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 page, 8 vm.
        if (5 == variableId) {
            setPage((com.pelbenor.uibase.ybkj.web.YbWebFragment) variable);
        }
        else if (8 == variableId) {
            setVm((com.pelbenor.uibase.ybkj.web.YbWebViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the fragment: no dirty flag is set and no rebind is requested, the same as
     * setVm.
     */
    public void setPage(@Nullable com.pelbenor.uibase.ybkj.web.YbWebFragment Page) {
        this.mPage = Page;
    }
    public void setVm(@Nullable com.pelbenor.uibase.ybkj.web.YbWebViewModel Vm) {
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view reads page or vm, so there is nothing to write.
        synchronized(this) {
            // Clearing the flags makes hasPendingBindings return false until invalidateAll runs
            // again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): page
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
