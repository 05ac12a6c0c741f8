package com.pelbenor.uibase.base

import androidx.viewbinding.ViewBinding

/**
 * 应用首页（Tab 主页面）基类
 */
abstract class TYMainActivity<VB : ViewBinding> : BaseActivity<VB>()
