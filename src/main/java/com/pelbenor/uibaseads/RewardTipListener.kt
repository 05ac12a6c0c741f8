/*
 * Answers the reward tip dialog: confirming shows the reward ad, and rejecting does nothing.
 */
package com.pelbenor.uibaseads

import android.app.Activity
import com.pelbenor.uibaseads.toponad.YbAdTopOnRewardManager

internal class RewardTipListener(
    private val activity: Activity,
    private val listener: YbAdShowCompleteInterface
) : YbAdRewardTipInter {
    override fun adRewardSure() {
        // The wrapper forwards every event to the caller's listener on the main thread. It is
        // installed before showReward, so events from this show reach the caller.
        YbAdTopOnRewardManager.getInstance().listener = object : YbAdShowCompleteInterface {
            override fun adRewardSuccess(complete: Boolean) {
                YbAdTool.dispatchOnMainThread(activity) { listener.adRewardSuccess(complete) }
            }

            override fun adShowSuccess() {
                YbAdTool.dispatchOnMainThread(activity) { listener.adShowSuccess() }
            }

            override fun adShowFail() {
                YbAdTool.dispatchOnMainThread(activity) { listener.adShowFail() }
            }

            override fun adShowClose() {
                YbAdTool.dispatchOnMainThread(activity) { listener.adShowClose() }
            }
        }
        YbAdTopOnRewardManager.getInstance().showReward(activity)
    }

    override fun adRewardReject() {}
}
