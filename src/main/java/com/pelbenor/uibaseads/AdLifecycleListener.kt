/*
 * Callbacks for the ad events of loading, showing, clicking, closing and failing.
 */
package com.pelbenor.uibaseads

/** 广告生命周期回调 */
interface AdLifecycleListener {
    fun onAdLoaded()
    fun onAdShown()
    fun onAdClicked()
    fun onAdClosed()
    fun onAdFailed()
}
