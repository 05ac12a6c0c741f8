/*
 * Contract for inflating a ViewBinding of type VB from a Fragment and exposing it through
 * mViewBinding.
 */
package com.pelbenor.uibase.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Fragment 视图绑定：持有 VB 并负责 inflate
 */
interface FragmentBinding<VB : ViewBinding> {

    val mViewBinding: VB

    fun Fragment.createViewWithBinding(inflater: LayoutInflater, container: ViewGroup?): View
}
