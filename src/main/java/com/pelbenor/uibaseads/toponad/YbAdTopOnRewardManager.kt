/*
 * Wraps the TopOn auto-load rewarded video API in a process-wide singleton. init sets up the SDK
 * auto-loader once, then a second later, on an IO coroutine, registers the configured reward
 * placement so the SDK keeps an ad cached for it. showReward plays that cached ad only if it is
 * ready and reports progress through the single shared listener field. The rewarded flag is reset
 * for each show, set by the SDK's reward callback and handed to the listener on close; the
 * listener is then cleared, so callers must set it again before every show.
 */
package com.pelbenor.uibaseads.toponad

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener
import com.pelbenor.uibase.ybkj.YbAppTool
import com.pelbenor.uibaseads.YbAdShowCompleteInterface
import com.pelbenor.uibaseads.YbAdTool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class YbAdTopOnRewardManager private constructor() {
    /**
     * Guards init so repeated calls neither re-initialise the SDK nor launch another delayed
     * placement registration.
     */
    private var initialized = false
    var listener: YbAdShowCompleteInterface? = null

    /**
     * Only onReward sets this to true, so a close without a reward reports false to
     * adRewardSuccess.
     */
    private var rewarded = false

    fun init(context: Context) {
        if (initialized) return
        initialized = true

        ATRewardVideoAutoAd.init(
            context,
            null,
            object : ATRewardVideoAutoLoadListener {
                override fun onRewardVideoAutoLoaded(placementId: String) {}
                override fun onRewardVideoAutoLoadFail(placementId: String, error: AdError) {
                    YbAppTool.log("YbAdReward", "onRewardVideoAutoLoadFail: $error")
                }
            }
        )

        // Register the placement for auto-loading after a short delay
        CoroutineScope(Dispatchers.IO).launch {
            // Runs at most once per process because of the initialized guard, one second after
            // init returns.
            delay(1000)
            ATRewardVideoAutoAd.addPlacementId(YbAdTopOnConfig.toponRewardPlacementID)
        }
    }

    fun showReward(activity: Activity) {
        // Reset before every show so a reward earned in an earlier show is not reported for this
        // one.
        rewarded = false
        val placementId = YbAdTopOnConfig.toponRewardPlacementID
        // The placement id also serves as the scenario id here and in the show call below.
        ATRewardVideoAutoAd.entryAdScenario(placementId, placementId)
        if (ATRewardVideoAutoAd.isAdReady(placementId)) {
            ATRewardVideoAutoAd.show(
                activity,
                placementId,
                placementId,
                object : ATRewardVideoAutoEventListener() {
                    override fun onRewardedVideoAdPlayStart(info: ATAdInfo) {
                        YbAdTool.appAdUploadCount(activity, info)
                        listener?.adShowSuccess()
                    }

                    override fun onRewardedVideoAdPlayEnd(info: ATAdInfo) {}

                    // Reports failure but leaves the listener set, unlike the close and not-ready
                    // paths, which clear it.
                    override fun onRewardedVideoAdPlayFailed(error: AdError, info: ATAdInfo) {
                        YbAppTool.log("YbAdReward", "onRewardedVideoAdPlayFailed: $error")
                        listener?.adShowFail()
                    }

                    // The listener gets the reward outcome once, on close, and is then dropped so
                    // later shows do not reach it.
                    override fun onRewardedVideoAdClosed(info: ATAdInfo) {
                        listener?.adRewardSuccess(rewarded)
                        listener = null
                    }

                    override fun onReward(info: ATAdInfo) {
                        rewarded = true
                    }

                    override fun onRewardedVideoAdPlayClicked(info: ATAdInfo) {}
                }
            )
        } else {
            // Nothing is loaded here; this path reports failure at once and relies on the
            // auto-loader to have an ad ready for a later call.
            YbAppTool.log("YbAdReward", "showReward: ad not ready")
            listener?.adShowFail()
            listener = null
        }
    }

    /**
     * Holder object makes the single instance get created on the first getInstance call.
     */
    private object SingletonHolder {
        val instance = YbAdTopOnRewardManager()
    }

    companion object {
        fun getInstance(): YbAdTopOnRewardManager = SingletonHolder.instance
    }
}
