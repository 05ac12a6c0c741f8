/*
 * Debounces clicks app-wide with one shared timestamp, so a click on any view within 500 ms of the
 * last accepted one is rejected.
 */
package com.pelbenor.uibase.utils

import android.os.SystemClock

object CommonUtil {

    private const val MIN_CLICK_INTERVAL = 500L

    private var lastClickTime = 0L

    /**
     * 是否快速重复点击：距上次有效点击不足 500ms 时返回 true
     */
    fun isFastDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true
        }
        lastClickTime = now
        return false
    }
}
