/*
 * Runs the delayed second cold-start interstitial. After 500 ms it either logs a skip and calls
 * callback right away because there is no current activity, or it sets insertCallback on the
 * InsertAdManager instance and requests an interstitial.
 */
package com.pelbenor.uibaseads

import com.pelbenor.uibase.ybkj.YbAppTool
import com.pelbenor.uibaseads.toponad.AdShowCallback
import com.pelbenor.uibaseads.toponad.InsertAdManager
import kotlinx.coroutines.delay

/** 协程: 延迟 500ms 后展示第二次冷启动插屏 */
internal class ShowCodeInsertCoroutine(
    private val callback: (() -> Unit)?,
) {
    suspend fun run() {
        delay(500L)
        val activity = YbAdTool.currentActivity()
        if (activity == null) {
            YbAdTool.logAdSkip("冷启动插屏", YbAdTool.code_insert_two_key, reason = "第二次插屏延迟执行时当前 Activity 为空")
            callback?.invoke()
            return
        }
        val insertManager = InsertAdManager.getInstance()
        // This is assigned before requestInsert so that callback runs when adRewardSuccess fires,
        // whatever the success value is.
        insertManager.insertCallback = object : AdShowCallback {
            override fun adRewardSuccess(success: Boolean) {
                YbAppTool.log("YbAdTool", "冷启动插屏, 第二次插屏结束, success=$success")
                callback?.invoke()
            }
        }
        insertManager.requestInsert(activity)
    }
}
