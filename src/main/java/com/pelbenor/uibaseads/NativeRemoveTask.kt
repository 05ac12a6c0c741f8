/*
 * Removes a container's entry from YbAdTool.nativeManagerMap each time it is invoked.
 */
package com.pelbenor.uibaseads

import android.view.ViewGroup

internal class NativeRemoveTask(
    private val group: ViewGroup
) : () -> Unit {
    override fun invoke() {
        YbAdTool.nativeManagerMap.remove(group)
    }
}
