/*
 * Inflates the generic binding type for an activity, installs its root as the content view, and
 * exposes the binding through mViewBinding.
 */
package com.pelbenor.uibase.base

import android.app.Activity
import android.view.View
import androidx.viewbinding.ViewBinding
import com.pelbenor.uibase.utils.ViewBindingUtil

/**
 * Activity VB 绑定视图委托
 */
internal class ActivityBindingDelegate<VB : ViewBinding> :
    ActivityBinding<VB> {

    /**
     * Assigned only by setContentViewWithBinding, so reading mViewBinding before that throws.
     */
    private lateinit var _binding: VB

    override val mViewBinding: VB get() = _binding

    override fun Activity.setContentViewWithBinding(): View {
        _binding = ViewBindingUtil.inflateWithGeneric(this, layoutInflater)
        setContentView(_binding.root)
        return _binding.root
    }
}
