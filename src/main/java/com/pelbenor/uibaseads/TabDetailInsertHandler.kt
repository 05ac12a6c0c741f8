/*
 * Decides whether a second-level page gets a delayed interstitial ad, and reports each outcome
 * through YbAdTool's notify methods. Three gates run in order: the page's own switch, ad
 * readiness, then the "tabInsertDetail" ad switch. The first gate that fails logs its reason,
 * posts a not-shown notice on the main thread and returns. When all three pass, a main-dispatcher
 * coroutine waits 800 ms, installs a callback on InsertAdManager.getInstance() and requests the
 * interstitial.
 */
package com.pelbenor.uibaseads

import android.app.Activity
import com.pelbenor.uibase.ybkj.YbAppTool
import com.pelbenor.uibaseads.toponad.AdShowCallback
import com.pelbenor.uibaseads.toponad.InsertAdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 二级页面插屏监听：按页面开关、广告就绪状态和广告开关决定是否延时展示插屏
 */
object TabDetailInsertHandler : (Activity) -> Unit {

    override fun invoke(activity: Activity) {
        // The token is taken before any check, so skip, close and fail notices for this event all
        // carry the same value; the show notice does not take it.
        val eventToken = YbAdTool.nextTabDetailInsertEventToken()
        YbAppTool.log(
            "YbAdTool",
            "当前是第二级页面, 触发插屏监听, 页面=${activity.javaClass.simpleName}"
        )
        if (!YbAdTool.canShowTabDetailInsert(activity)) {
            YbAdTool.logAdSkip(
                "二级页面插屏监听",
                YbAdTool.tab_insert_detail_key,
                activity.javaClass.simpleName,
                "页面已关闭二级页插屏展示"
            )
            YbAdTool.dispatchOnMainThread(activity) {
                YbAdTool.notifyTabDetailInsertNotShow(activity, eventToken)
            }
            return
        }
        if (!YbAdTool.isAdReady(activity)) {
            YbAdTool.logAdSkip(
                "二级页面插屏监听",
                YbAdTool.tab_insert_detail_key,
                activity.javaClass.simpleName,
                YbAdTool.adReadyReason(activity)
            )
            YbAdTool.dispatchOnMainThread(activity) {
                YbAdTool.notifyTabDetailInsertNotShow(activity, eventToken)
            }
            return
        }
        if (!YbAdTool.checkADOpen(YbAdTool.tab_insert_detail_key, activity)) {
            YbAdTool.logAdSkip(
                "二级页面插屏监听",
                YbAdTool.tab_insert_detail_key,
                activity.javaClass.simpleName,
                "广告开关关闭"
            )
            YbAdTool.dispatchOnMainThread(activity) {
                YbAdTool.notifyTabDetailInsertNotShow(activity, eventToken)
            }
            return
        }
        // A fresh scope is created on each invocation, so every passing call starts its own
        // delayed request.
        CoroutineScope(Dispatchers.Main).launch {
            delay(800)
            InsertAdManager.getInstance().apply {
                // The callback is assigned before requestInsert so this request's result reaches
                // this handler; each call replaces whatever callback was there before.
                insertCallback = object : AdShowCallback {
                    // Interstitials carry no reward, so this event is ignored.
                    override fun adRewardSuccess(success: Boolean) {}
                    override fun adShowClose() {
                        YbAdTool.dispatchOnMainThread(activity) {
                            YbAdTool.notifyTabDetailInsertClose(activity, eventToken)
                        }
                    }
                    override fun adShowFail() {
                        YbAdTool.dispatchOnMainThread(activity) {
                            YbAdTool.notifyTabDetailInsertFail(activity, eventToken)
                        }
                    }
                    override fun adShowSuccess() {
                        YbAdTool.dispatchOnMainThread(activity) {
                            YbAdTool.notifyTabDetailInsertShow(activity)
                        }
                    }
                }
                requestInsert(activity)
            }
        }
    }
}
