package com.pelbenor.uibase.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.telephony.TelephonyManager
import com.pelbenor.uibase.app
import com.pelbenor.uibase.idle
import com.pelbenor.uibase.openPage
import com.pelbenor.uibase.permission.YbPermissionManager
import com.pelbenor.uibase.permission.YbPermissionManager.requestPermissionWithDescription
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class DeviceTest {

    private fun freshDeviceId(): String {
        ReflectionHelpers.setField(DevicesIdUtils, "DEVICE_ID", "")
        return DevicesIdUtils.getDeviceID(app)
    }

    @Test
    fun deviceIdPrefersTheStoredIdThenTheSystemIdThenTheFallback() {
        // Nothing stored and no system id: the fixed fallback.
        assertEquals("ybkjid", freshDeviceId())
        YbSpHelper.saveDeviceID(app, "")
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        assertEquals("a1b2c3", freshDeviceId())
        YbSpHelper.saveDeviceID(app, "stored-id")
        assertEquals("stored-id", freshDeviceId())
        // No OAID on this device: the OAID lookup answers with the device id.
        var oaid = ""
        DevicesIdUtils.getDeviceID_Oaid(app) { oaid = it }
        idle()
        assertEquals("stored-id", oaid)
    }

    @Test
    fun deviceCheckReportsEveryBlockedCondition() {
        val tm = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY)
        assertEquals(emptyList<Int>(), YbDeviceCheck.detectBlockTypes(app))

        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 1)
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val vpn = ShadowNetworkCapabilities.newInstance()
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, vpn)
        assertEquals(listOf(3, 4, 5, 6), YbDeviceCheck.detectBlockTypes(app))
    }

    @Test
    fun permissionsRunSuccessWhenGrantedAndTheRightCallbackWhenDenied() {
        val activity = openPage()
        val calls = mutableListOf<String>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.requestPermissionWithDescription(Manifest.permission.CAMERA, "拍照", "未授权") { calls += "granted" }
        activity.requestPermissionWithDescription(Manifest.permission.RECORD_AUDIO, "录音", "未授权") { calls += "wrong" }

        val denied = intArrayOf(PackageManager.PERMISSION_DENIED)
        val perms = arrayOf(Manifest.permission.RECORD_AUDIO)
        YbPermissionManager.handlePermissionResult(1, perms, denied, fail = { calls += "fail" }) { calls += "wrong" }
        YbPermissionManager.handlePermissionResult(1, perms, denied, { calls += "wrong" }, { calls += "never ask"; true }) { calls += "wrong" }
        YbPermissionManager.handlePermissionResult(1, perms, intArrayOf(PackageManager.PERMISSION_GRANTED)) { calls += "ok" }
        assertEquals(listOf("granted", "fail", "never ask", "ok"), calls)
    }
}
