package com.pelbenor.uibase.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.pelbenor.uibase.utils.ViewBindingUtil

/**
 * Fragment VB 绑定视图委托
 */
internal class FragmentBindingDelegate<VB : ViewBinding> : FragmentBinding<VB> {

    private lateinit var _binding: VB

    override val mViewBinding: VB get() = _binding

    override fun Fragment.createViewWithBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        // The root is returned unattached; the FragmentManager adds it to the container.
        _binding = ViewBindingUtil.inflateWithGeneric(this, inflater, container, false)
        return _binding.root
    }
}
