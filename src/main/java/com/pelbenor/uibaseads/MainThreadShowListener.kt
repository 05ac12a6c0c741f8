/*
 * Wraps another YbAdShowCompleteInterface. Each of the four events is passed to
 * YbAdTool.dispatchOnMainThread with the stored activity, and the wrapped listener is called
 * inside that block with the same argument.
 */
package com.pelbenor.uibaseads

import android.app.Activity

/** 展示事件在主线程回调的包装 Listener */
class MainThreadShowListener internal constructor(
    private val activity: Activity,
    private val listener: YbAdShowCompleteInterface,
) : YbAdShowCompleteInterface {
    override fun adRewardSuccess(success: Boolean) {
        YbAdTool.dispatchOnMainThread(activity) { listener.adRewardSuccess(success) }
    }
    override fun adShowClose() {
        YbAdTool.dispatchOnMainThread(activity) { listener.adShowClose() }
    }
    override fun adShowFail() {
        YbAdTool.dispatchOnMainThread(activity) { listener.adShowFail() }
    }
    override fun adShowSuccess() {
        YbAdTool.dispatchOnMainThread(activity) { listener.adShowSuccess() }
    }
}
