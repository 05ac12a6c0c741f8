/*
 * Decides what follows the first cold-start splash load. Success, or failure when a second splash
 * exists, starts the cold splash activity, with a flag for whether to skip the second splash.
 * Failure with no second splash clears codeSplashCompletion and calls onNoSecondSplash.
 */
package com.pelbenor.uibaseads

import android.app.Activity
import com.pelbenor.uibase.ybkj.YbAppTool

/**
 * 冷启动开屏(Activity)回调：根据第一次开屏加载结果决定是否跳过第二次开屏，并启动冷启动开屏页面；
 * 加载失败且无第二次开屏时直接结束。
 */
internal class ColdSplashLaunchCallback(
    private val activity: Activity,
    private val hasSecondSplash: Boolean,
    private val onNoSecondSplash: () -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        val skipSecondSplash: Boolean
        if (success) {
            YbAppTool.log("YbAdTool", "冷启动开屏(Activity), 第一次开屏加载成功")
            skipSecondSplash = false
        } else {
            if (!hasSecondSplash) {
                YbAppTool.log("YbAdTool", "冷启动开屏(Activity), 第一次开屏加载失败, 无第二次开屏")
                // This is cleared before onNoSecondSplash runs, so the stored completion is not
                // left set on this path.
                YbAdTool.codeSplashCompletion = null
                onNoSecondSplash()
                return
            } else {
                YbAppTool.log("YbAdTool", "冷启动开屏(Activity), 第一次开屏加载失败, 跳过进入第二次开屏")
                skipSecondSplash = true
            }
        }
        YbAdTool.startColdSplashActivity(activity, skipSecondSplash)
    }
}
