/*
 * Shows a ready TopOn interstitial on the full placement through one shared instance and reports
 * the result to a one-shot completion listener. showFullAd enters the "full" scenario. If an ad is
 * ready, it registers an overlay on the activity and shows the ad; otherwise it reports failure at
 * once. The nested listener's close callback runs the overlay cleanup and reports success. The
 * completion listener is cleared after either outcome, so callers set it before each call.
 */
package com.pelbenor.uibaseads.toponad

import android.app.Activity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitialAutoAd
import com.anythink.interstitial.api.ATInterstitialAutoEventListener
import com.pelbenor.uibase.ybkj.YbAppTool
import com.pelbenor.uibaseads.YbAdShowCompleteInterface
import com.pelbenor.uibaseads.YbAdTool

class FullAdManager private constructor() {

    /**
     * One-shot receiver, cleared right after adShowFail or adShowSuccess, so it must be set again
     * before every showFullAd call.
     */
    var completeListener: YbAdShowCompleteInterface? = null
    /**
     * Cleanup function returned by OaidOverlay.registerOverlay for the ad on screen; null while no
     * overlay is held.
     */
    private var pendingCleanup: (() -> Unit)? = null

    fun showFullAd(activity: Activity) {
        val placementId = YbAdTopOnConfig.toponFullPlacementID
        val scenarioId = "full"

        ATInterstitialAutoAd.entryAdScenario(placementId, scenarioId)

        if (ATInterstitialAutoAd.isAdReady(placementId)) {
            val config = ATShowConfig.Builder().scenarioId(scenarioId).build()
            // Runs any cleanup left by an earlier show that never reached close before replacing
            // it, so only one registration is held at a time.
            pendingCleanup?.invoke()
            pendingCleanup = OaidOverlay.registerOverlay(activity)
            ATInterstitialAutoAd.show(activity, placementId, config, FullAdEventListener(activity, this))
        } else {
            YbAppTool.log("YbAdInsertFull", "showInsert: ad not ready")
            // There is no retry or load here; this placement is only auto-loaded when
            // InsertAdManager.init has included it.
            completeListener?.adShowFail()
            completeListener = null
        }
    }

    companion object {
        fun getInstance(): FullAdManager {
            return SingletonHolder.getInstance()
        }
    }

    private object SingletonHolder {
        private val shared = FullAdManager()
        fun getInstance(): FullAdManager {
            return shared
        }
    }

    private class FullAdEventListener(
        private val activity: Activity,
        private val manager: FullAdManager,
    ) : ATInterstitialAutoEventListener() {

        override fun onInterstitialAdShow(info: ATAdInfo) {
            YbAdTool.appAdUploadCount(activity, info)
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
            YbAppTool.log("YbAdInsertFull", "onInterstitialAdVideoError: $adError")
        }

        override fun onInterstitialAdClose(info: ATAdInfo) {
            // Success is signalled on close, not on show, so adShowSuccess fires only after the
            // user dismisses the ad.
            manager.pendingCleanup?.invoke()
            manager.pendingCleanup = null
            manager.completeListener?.adShowSuccess()
            manager.completeListener = null
        }
    }
}
