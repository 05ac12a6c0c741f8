/*
 * Sets up auto-loading for the insert and full interstitial placements and shows the insert ad
 * with a bounded, delayed retry. init must run first: it passes the screen size as local extras to
 * each non-empty placement ID and starts auto-loading once. requestInsert then checks readiness up
 * to YbAdTool.insertRetryCount times, one second apart on the main looper. When the ad is ready,
 * it registers an overlay, shows the ad and forwards show and close events to insertCallback.
 * After the last failed attempt it reports failure instead. The callback is cleared after close or
 * after the final failure.
 */
package com.pelbenor.uibaseads.toponad

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitialAutoAd
import com.anythink.interstitial.api.ATInterstitialAutoEventListener
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener
import com.pelbenor.uibase.ybkj.YbAppTool
import com.pelbenor.uibaseads.YbAdTool

class InsertAdManager private constructor() {

    /**
     * Set only after ATInterstitialAutoAd.init has run, so a call made while both placement IDs
     * are empty does nothing and can be repeated later.
     */
    private var initialized: Boolean = false
    var insertCallback: AdShowCallback? = null
    /**
     * True from onInterstitialAdShow until onInterstitialAdClose.
     */
    var showing: Boolean = false
    private var pendingCleanup: (() -> Unit)? = null

    fun init(context: Context) {
        if (initialized) return
        val placementId = YbAdTopOnConfig.toponInsertPlacementID
        val metrics: DisplayMetrics = context.resources.displayMetrics
        // Pixel sizes passed as Double, for example 1080.0 and 2340.0 on a 1080x2340 screen; the
        // same map goes to both placements.
        val localExtra = mapOf<String, Any>(
            "key_width" to metrics.widthPixels.toDouble(),
            "key_height" to metrics.heightPixels.toDouble()
        )
        if (placementId.isNotEmpty()) {
            ATInterstitialAutoAd.setLocalExtra(placementId, localExtra)
        }

        val extraFullPlacementId = YbAdTopOnConfig.toponFullPlacementID
        if (extraFullPlacementId.isNotEmpty()) {
            ATInterstitialAutoAd.setLocalExtra(extraFullPlacementId, localExtra)
        }

        val autoPlacementIds = mutableListOf<String>()
        if (placementId.isNotEmpty()) {
            autoPlacementIds.add(placementId)
        }
        if (extraFullPlacementId.isNotEmpty()) {
            autoPlacementIds.add(extraFullPlacementId)
        }
        // With both IDs empty, init is skipped and initialized stays false.
        if (autoPlacementIds.isEmpty()) {
            return
        }
        ATInterstitialAutoAd.init(context, autoPlacementIds.toTypedArray(), InsertLoadListener())
        initialized = true
    }

    fun requestInsert(activity: Activity) {
        requestInsertWithRetry(activity, YbAdTool.insertRetryCount)
    }

    /**
     * retryCount is the number of attempts left, including this one; 1 marks the last attempt.
     */
    fun requestInsertWithRetry(activity: Activity, retryCount: Int) {
        val placementId = YbAdTopOnConfig.toponInsertPlacementID
        val scenarioId = "insert"
        // Example: with insertRetryCount 3, retryCount 3 gives attempt 1 and retryCount 1 gives
        // attempt 3.
        val currentAttempt = YbAdTool.insertRetryCount - retryCount + 1

        YbAppTool.log("YbAdInsert", "插屏请求, 第${currentAttempt}次请求, 剩余重试=$retryCount")

        ATInterstitialAutoAd.entryAdScenario(placementId, scenarioId)

        if (ATInterstitialAutoAd.isAdReady(placementId)) {
            val config = ATShowConfig.Builder().scenarioId(scenarioId).build()
            // Releases any overlay left from an earlier show before registering a new one.
            pendingCleanup?.invoke()
            pendingCleanup = OaidOverlay.registerOverlay(activity)
            ATInterstitialAutoAd.show(activity, placementId, config, object : ATInterstitialAutoEventListener() {
                override fun onInterstitialAdShow(info: ATAdInfo) {
                    showing = true
                    YbAppTool.log("YbAdInsert", "插屏展示成功, 第${currentAttempt}次请求")
                    YbAdTool.appAdUploadCount(activity, info)
                    // Success is reported when the ad appears; the same callback later receives
                    // adShowClose and adRewardSuccess(true) on close.
                    insertCallback?.adShowSuccess()
                }
                override fun onInterstitialAdClicked(info: ATAdInfo) {
                    // Not used
                }
                override fun onInterstitialAdVideoStart(info: ATAdInfo) {
                    // Not used
                }
                override fun onInterstitialAdVideoEnd(info: ATAdInfo) {
                    // Not used
                }
                override fun onInterstitialAdVideoError(adError: AdError) {
                    YbAppTool.log("YbAdInsert", "插屏播放错误, 第${currentAttempt}次请求, error: $adError")
                }
                override fun onInterstitialAdClose(info: ATAdInfo) {
                    showing = false
                    // Overlay cleanup runs before the callback is told about the close.
                    pendingCleanup?.invoke()
                    pendingCleanup = null
                    insertCallback?.adShowClose()
                    // The callback is dropped after this close pair, so later shows need a new
                    // insertCallback.
                    insertCallback?.adRewardSuccess(true)
                    insertCallback = null
                }
            })
        } else {
            // The status is used only for logging; the decision to retry depends on retryCount
            // alone.
            val status = ATInterstitialAutoAd.checkAdStatus(placementId)

            // For example, with insertRetryCount 3 readiness is checked at most three times,
            // roughly one second apart, before failure is reported.
            if (retryCount > 1) {
                val statusMsg = if (status.isLoading) "广告加载中" else "广告未加载或未就绪"
                YbAppTool.log("YbAdInsert", "插屏未就绪, 第${currentAttempt}次请求, $statusMsg, isLoading=${status.isLoading}, 1秒后重试")
                Handler(Looper.getMainLooper()).postDelayed({
                    requestInsertWithRetry(activity, retryCount - 1)
                }, 1000)
            } else {
                YbAppTool.log("YbAdInsert", "插屏未就绪, 第${currentAttempt}次请求失败, isLoading=${status.isLoading}, 无剩余重试")
                // On failure the callback receives adShowFail and then adRewardSuccess(false), and
                // is then cleared.
                insertCallback?.adShowFail()
                insertCallback?.adRewardSuccess(false)
                insertCallback = null
            }
        }
    }

    companion object {
        fun getInstance(): InsertAdManager {
            return SingletonHolder.getInstance()
        }
    }

    private object SingletonHolder {
        private val shared = InsertAdManager()
        fun getInstance(): InsertAdManager {
            return shared
        }
    }

    /**
     * Load results are only logged; readiness is found by polling isAdReady in
     * requestInsertWithRetry.
     */
    private class InsertLoadListener : ATInterstitialAutoLoadListener {
        override fun onInterstitialAutoLoaded(placementId: String) {
            // Not used
        }

        override fun onInterstitialAutoLoadFail(placementId: String, adError: AdError) {
            YbAppTool.log("YbAdInsert", "onInterstitialAutoLoadFail: $adError")
        }
    }
}
