/*
 * Wraps a call to YbAdTool.showCodeTSplashByView in a no-argument function so the call can be
 * stored and run later.
 */
package com.pelbenor.uibaseads

import android.app.Activity
import android.view.ViewGroup

/** 展示代码开屏(ByView) */
internal class CodeSplashByViewAction(
    private val activity: Activity,
    private val container: ViewGroup?,
    private val onSuccess: (() -> Unit)?,
    private val completion: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        YbAdTool.showCodeTSplashByView(activity, container, onSuccess, completion)
    }
}
