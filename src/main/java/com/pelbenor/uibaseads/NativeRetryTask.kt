/*
 * Retries a native ad in a container, but only while the activity is alive and the container's
 * current request token still equals the captured one.
 */
package com.pelbenor.uibaseads

import android.app.Activity
import android.view.ViewGroup

internal class NativeRetryTask(
    private val group: ViewGroup,
    private val activity: Activity,
    private val token: Long,
    private val adKey: String,
    private val bottomMarginDp: Int,
    private val showBg: Boolean
) : (Boolean) -> Unit {
    override fun invoke(shown: Boolean) {
        // The pending mark is cleared first, so it is gone even when the retry is abandoned.
        YbAdTool.nativePendingRetryParents.remove(group)
        if (activity.isFinishing || activity.isDestroyed) return
        if (YbAdTool.currentNativeRequestToken(group) != token) return
        group.post {
            retryShowNative(group, token, adKey, activity, bottomMarginDp, showBg)
        }
    }

    private fun retryShowNative(
        group: ViewGroup,
        token: Long,
        adKey: String,
        activity: Activity,
        bottomMarginDp: Int,
        showBg: Boolean
    ) {
        // The token is checked again because a newer request may start between posting and
        // running.
        if (YbAdTool.currentNativeRequestToken(group) != token) return
        YbAdTool.showADNative(adKey, activity, group, bottomMarginDp, showBg)
    }
}
