package com.pelbenor.uibaseads

import android.app.Activity
import android.view.ViewGroup
import kotlinx.coroutines.delay

/** 协程: 延迟 200ms 后以重试方式展示第二次代码开屏(ByView) */
internal class SplashByViewCoroutine(
    private val activity: Activity,
    private val container: ViewGroup?,
    private val onSuccess: (() -> Unit)?,
    private val completion: () -> Unit,
) {
    suspend fun run() {
        delay(200)
        // The trailing lambda is the finish action, so completion runs when the retry chain ends.
        YbAdTool.showSplashWithRetry(activity, container, YbAdTool.code_splash_two_key, onSuccess, YbAdTool.splashRetryCount) { completion() }
    }
}
