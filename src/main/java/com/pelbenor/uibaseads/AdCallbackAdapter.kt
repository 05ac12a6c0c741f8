/*
 * Runs the given callback when AdShowCallback reports the reward result, whatever the success flag.
 */
package com.pelbenor.uibaseads

import com.pelbenor.uibaseads.toponad.AdShowCallback

internal class AdCallbackAdapter(private val callback: () -> Unit) : AdShowCallback {
    override fun adRewardSuccess(success: Boolean) { callback() }
}
