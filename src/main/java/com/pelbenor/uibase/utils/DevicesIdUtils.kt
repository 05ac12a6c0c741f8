/*
 * Resolves one device identifier and keeps it in DEVICE_ID in memory. getDeviceID tries memory,
 * then the YbSpHelper copy, then ANDROID_ID, then a fixed string, and persists the result.
 * getDeviceID_Oaid asks UMConfigure for an OAID and lets a non-empty one replace DEVICE_ID without
 * persisting it.
 */
package com.pelbenor.uibase.utils

import android.content.Context
import android.provider.Settings
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.listener.OnGetOaidListener

object DevicesIdUtils {
    private var DEVICE_ID = ""

    /**
     * Empty until one of the two lookups has run.
     */
    fun getCachedDeviceId() = DEVICE_ID

    fun getDeviceID(context: Context): String {
        if (DEVICE_ID.isNotEmpty()) {
            return DEVICE_ID
        }
        val older = YbSpHelper.getDeviceID(context)
        val deviceId = older.ifEmpty {
            Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        }.ifEmpty {
            "ybkjid"
        }
        YbSpHelper.saveDeviceID(context, deviceId)
        DEVICE_ID = deviceId
        return deviceId
    }

    fun getDeviceID_Oaid(context: Context, completion: (String) -> Unit) {
        UMConfigure.getOaid(context, object : OnGetOaidListener {
            override fun onGetOaid(oaid: String?) {
                DEVICE_ID = if (oaid.isNullOrEmpty()) {
                    getDeviceID(context)
                } else {
                    oaid
                }
                completion(DEVICE_ID)
            }
        })
    }
}
