/*
 * Reads system settings, the SIM state and the active network to report which blocking conditions
 * the device currently matches. detectBlockTypes runs the four checks in a fixed order and
 * collects the matching codes. For example, a device with no SIM and an active VPN yields [3, 6].
 */
package com.pelbenor.uibase.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.telephony.TelephonyManager

object YbDeviceCheck {

    /**
     * 检测设备环境拦截类型：
     * 返回命中的 [BLOCK_NO_SIM], [BLOCK_DEVELOPER_MODE], [BLOCK_USB_DEBUG], [BLOCK_VPN] 列表（无拦截时为空列表）
     */
    fun detectBlockTypes(context: Context): List<Int> {
        val blocks = mutableListOf<Int>()
        if (isNoSimCard(context)) blocks.add(BLOCK_NO_SIM)
        if (isDeveloperModeEnabled(context)) blocks.add(BLOCK_DEVELOPER_MODE)
        if (isUsbDebuggingEnabled(context)) blocks.add(BLOCK_USB_DEBUG)
        if (isVpnConnected(context)) blocks.add(BLOCK_VPN)
        return blocks
    }

    fun isDeveloperModeEnabled(context: Context): Boolean {
        // A missing setting reads as 0, so devices without the key count as disabled.
        return Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0
    }

    fun isUsbDebuggingEnabled(context: Context): Boolean {
        return Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) != 0
    }

    fun isNoSimCard(context: Context): Boolean {
        // If the telephony service is unavailable, the device is treated as having no SIM.
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return true
        return tm.simState == TelephonyManager.SIM_STATE_ABSENT
    }

    fun isVpnConnected(context: Context): Boolean {
        // A missing manager, active network or capabilities object all count as no VPN.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val network = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(network) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    const val BLOCK_NO_SIM = 3
    const val BLOCK_DEVELOPER_MODE = 4
    const val BLOCK_USB_DEBUG = 5
    const val BLOCK_VPN = 6
    const val BLOCK_PRIVACY = 7
}
