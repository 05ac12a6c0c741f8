/*
 * Concrete binding for dialog_appagree that tracks changed variables in a bit mask and applies
 * them to the title TextView. Each setter stores its value, sets its bit in mDirtyFlags, notifies
 * the property id and requests a rebind. executeBindings later takes and clears the mask under the
 * lock. If any bit is set, it calls ClickableTextBinding.setClickableText with all three current
 * values. The constructor maps the view tree into a four-slot array, clears the tags it consumed
 * and invalidates everything, so the first rebind always runs.
 */
package com.pelbenor.uibase.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelbenor.uibase.R;

public class DialogAppagreeBindingImpl extends DialogAppagreeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the two buttons are found by id, in fixed slots 2 and 3. Slots 0 and 1 come from
        // the tagged root and title views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnCancel, 2);
        sViewsWithIds.put(R.id.btnConfirm, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public DialogAppagreeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 is the root, 1 the title text (binding_1), 2 and 3 the two buttons found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogAppagreeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags are cleared after mapping so these views no longer carry binding markers.
        // setRootTag then records this binding on the root.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the flag 3 bit, which falls inside the 0xf test in executeBindings.
                // Invalidation therefore forces the title text to be rebuilt even when no variable
                // was set.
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
        // 7 title, 3 clickableParts, 2 clickListener.
        if (7 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (3 == variableId) {
            setClickableParts((java.util.List<java.lang.String>) variable);
        }
        else if (2 == variableId) {
            setClickListener((com.pelbenor.uibase.ybkj.OnSpannableClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // Setting the title gives mask 0x1. If clickableParts is also set before the rebind,
            // the mask becomes 0x3 and one executeBindings pass handles both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setClickableParts(@Nullable java.util.List<java.lang.String> ClickableParts) {
        this.mClickableParts = ClickableParts;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setClickListener(@Nullable com.pelbenor.uibase.ybkj.OnSpannableClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing the mask in one synchronized block means a setter that runs
            // during binding sets a fresh bit. That bit triggers another pass instead of being
            // lost.
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        java.util.List<java.lang.String> clickableParts = mClickableParts;
        com.pelbenor.uibase.ybkj.OnSpannableClickListener clickListener = mClickListener;

        // The title text depends on all three variables.
        if ((dirtyFlags & 0xfL) != 0) {
            // All three values are read from the fields, not from the mask, so a change to only
            // one still passes the full current set. Null values are passed through as they are.
            com.pelbenor.uibase.ybkj.ClickableTextBinding.setClickableText(this.mboundView1, title, clickableParts, clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): clickableParts
        flag 2 (0x4L): clickListener
        flag 3 (0x8L): null
    flag mapping end*/
}
