/*
 * When the activity is destroyed, releases and removes every native manager whose container
 * belongs to it, then forgets the owner.
 */
package com.pelbenor.uibaseads

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class BindLifecycleObserver(
    private val activity: Activity
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        // Keys are copied into a list first, so the map is not modified while its entries are
        // being iterated.
        YbAdTool.nativeManagerMap.entries
            .filter { it.value.container?.context === activity }
            .map { it.key }
            .forEach { YbAdTool.nativeManagerMap.remove(it)?.release() }
        YbAdTool.boundLifecycleOwners.remove(owner)
    }
}
