/*
 * Handles the show events for one splash request in a retry chain. Success runs onSuccess, close
 * runs onFinished, and reward events are ignored. On failure with retryCount above 1, it waits 500
 * ms on Dispatchers.Main and calls showSplashWithRetry again with retryCount minus one. Otherwise
 * it logs the failure and runs onFinished.
 */
package com.pelbenor.uibaseads

import android.app.Activity
import android.view.ViewGroup
import com.pelbenor.uibase.ybkj.YbAppTool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 开屏展示完成回调：失败时若仍有剩余重试次数，延迟 500 毫秒后再次请求；否则结束。
 */
class SplashRetryListener internal constructor(
    private val retryCount: Int,
    private val placementName: String,
    private val attempt: Int,
    private val onFinished: () -> Unit,
    private val activity: Activity,
    private val container: ViewGroup?,
    private val placementKey: String,
    private val onSuccess: (() -> Unit)?,
) : YbAdShowCompleteInterface {
    override fun adShowSuccess() {
        onSuccess?.invoke()
    }

    override fun adRewardSuccess(success: Boolean) {}

    override fun adShowClose() {
        onFinished()
    }

    override fun adShowFail() {
        // For example, a failure at retryCount 3 retries with 2, and a failure at 1 ends the
        // chain.
        if (retryCount > 1) {
            YbAppTool.log("YbAdTool", "开屏失败, $placementName, 第${attempt}次请求失败, 500毫秒后重试")
            CoroutineScope(Dispatchers.Main).launch {
                delay(500L)
                YbAdTool.showSplashWithRetry(activity, container, placementKey, onSuccess, retryCount - 1, onFinished)
            }
        } else {
            YbAppTool.log("YbAdTool", "开屏失败, $placementName, 第${attempt}次请求失败, 无剩余重试")
            onFinished()
        }
    }
}
