/*
 * Drops a container's entry from YbAdTool.nativeManagerMap, then runs the optional callback; the
 * removal happens even when the callback is null.
 */
package com.pelbenor.uibaseads

import android.view.ViewGroup

internal class NativeRemoveThenCallback(
    private val group: ViewGroup,
    private val callback: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        YbAdTool.nativeManagerMap.remove(group)
        callback?.invoke()
    }
}
