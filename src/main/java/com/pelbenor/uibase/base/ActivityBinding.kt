package com.pelbenor.uibase.base

import android.app.Activity
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Activity 视图绑定：持有 VB 并负责 inflate + setContentView
 */
interface ActivityBinding<VB : ViewBinding> {

    val mViewBinding: VB

    fun Activity.setContentViewWithBinding(): View
}
