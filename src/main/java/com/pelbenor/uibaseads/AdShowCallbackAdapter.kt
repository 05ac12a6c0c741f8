/*
 * Adapts a show-complete listener to one callback, run on show success or show failure; reward and
 * close events are ignored.
 */
package com.pelbenor.uibaseads

internal class AdShowCallbackAdapter(private val callback: () -> Unit) : YbAdShowCompleteInterface {
    override fun adRewardSuccess(complete: Boolean) {}
    override fun adShowSuccess() {
        callback()
    }

    override fun adShowFail() {
        callback()
    }

    override fun adShowClose() {}
}
