/*
 * Retries a native ad in a container, but only while the activity is alive and the container's
 * current request token still equals the captured one.
 */
package com.pelbenor.uibaseads

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout

internal class NativeRetryTask(
    private val group: ViewGroup,
    private val activity: Activity,
    private val token: Long,
    private val adKey: String,
    private val adPosition: Int,
    private val isRetry: Boolean
) : (Boolean) -> Unit {
    override fun invoke(isRemoved: Boolean) {
        // The pending mark is cleared first, so it is gone even when the retry is abandoned.
        YbAdTool.nativePendingRetryParents.remove(group)
        if (activity.isFinishing || activity.isDestroyed) return
        if (YbAdTool.currentNativeRequestToken(group) != token) return
        (group as FrameLayout).post {
            retryShowNative(group, token, adKey, activity, adPosition, isRetry)
        }
    }

    private fun retryShowNative(
        group: ViewGroup,
        token: Long,
        adKey: String,
        activity: Activity,
        adPosition: Int,
        isRetry: Boolean
    ) {
        // The token is checked again because a newer request may start between posting and
        // running.
        if (YbAdTool.currentNativeRequestToken(group) != token) return
        YbAdTool.showADNative(adKey, activity, group, adPosition, isRetry)
    }
}
