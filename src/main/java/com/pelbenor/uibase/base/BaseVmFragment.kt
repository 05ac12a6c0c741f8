package com.pelbenor.uibase.base

import androidx.viewbinding.ViewBinding

/**
 * 带 ViewModel 的 Fragment 基类
 */
abstract class BaseVmFragment<VB : ViewBinding, VM : BaseViewModel> : BaseFragment<VB>() {

    abstract fun getMViewModel(): VM
}
