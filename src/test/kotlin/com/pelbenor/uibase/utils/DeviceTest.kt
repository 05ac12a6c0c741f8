/*
 * Tests the device id lookup, the device check that lists blocked conditions, and permission
 * requests that show a description dialog first. Robolectric shadows set the system state that
 * each path reads. freshDeviceId clears DEVICE_ID by reflection before each lookup, so the sources
 * can be checked one after another in a single test. The permission test calls
 * requestPermissionWithDescription and then passes the recorded request to
 * YbPermissionManager.handlePermissionResult. That call must close the description dialog and pick
 * which callback runs.
 */
package com.pelbenor.uibase.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.telephony.TelephonyManager
import android.widget.TextView
import com.pelbenor.uibase.app
import com.pelbenor.uibase.dialog.CommonDialog
import com.pelbenor.uibase.idle
import com.pelbenor.uibase.openPage
import com.pelbenor.uibase.permission.YbPermissionManager
import com.pelbenor.uibase.permission.YbPermissionManager.requestPermissionWithDescription
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class DeviceTest {

    /**
     * Setting DEVICE_ID to empty makes getDeviceID look the id up again for each check below.
     */
    private fun freshDeviceId(): String {
        ReflectionHelpers.setField(DevicesIdUtils, "DEVICE_ID", "")
        return DevicesIdUtils.getDeviceID(app)
    }

    @Test
    fun deviceIdPrefersTheStoredIdThenTheSystemIdThenTheFallback() {
        // Nothing stored and no system id: the fixed fallback.
        assertEquals("ybkjid", freshDeviceId())
        // An empty stored id counts as none, so the system ANDROID_ID is used next.
        YbSpHelper.saveDeviceID(app, "")
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        assertEquals("a1b2c3", freshDeviceId())
        YbSpHelper.saveDeviceID(app, "stored-id")
        assertEquals("stored-id", freshDeviceId())
        // No OAID on this device: the OAID lookup answers with the device id.
        var oaid = ""
        // The answer arrives through the main looper, so idle() runs before oaid is checked.
        DevicesIdUtils.getDeviceID_Oaid(app) { oaid = it }
        idle()
        assertEquals("stored-id", oaid)
    }

    @Test
    fun deviceCheckReportsEveryBlockedCondition() {
        val tm = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY)
        // With a SIM present and default settings, no condition is reported.
        assertEquals(emptyList<Int>(), YbDeviceCheck.detectBlockTypes(app))

        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 1)
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val vpn = ShadowNetworkCapabilities.newInstance()
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, vpn)
        // Removing the SIM and turning on developer options, ADB and a VPN transport gives types 3
        // to 6 in ascending order. Which number stands for which condition is decided by
        // YbDeviceCheck.
        assertEquals(listOf(3, 4, 5, 6), YbDeviceCheck.detectBlockTypes(app))
    }

    @Test
    fun aMissingPermissionShowsItsDescriptionAndIsRequestedAndItsResultDismissesItAndRunsTheRightCallback() {
        val activity = openPage()
        val calls = mutableListOf<String>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.requestPermissionWithDescription(Manifest.permission.CAMERA, "拍照", "未授权") { calls += "granted" }
        // A permission that is already granted runs the callback at once and requests nothing.
        assertNull("a granted permission is not asked for", shadowOf(activity).lastRequestedPermission)

        fun descriptions() = activity.supportFragmentManager.fragments.filterIsInstance<CommonDialog>()
        // The same request runs twice, first denied and then granted. Each round must show exactly
        // one description dialog and leave none after the result, which proves the first round
        // leaves nothing behind.
        for (result in listOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED)) {
            activity.requestPermissionWithDescription(Manifest.permission.RECORD_AUDIO, "用于录制语音", "未授权") { calls += "wrong" }
            idle()
            assertEquals("用于录制语音", (descriptions().single().view as TextView).text.toString())
            assertTrue(descriptions().single().requireDialog().isShowing)
            val asked = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
            // The request code and permissions come from the recorded request, so the result
            // matches what was asked. The callback given to requestPermissionWithDescription is
            // not the one that runs here, which is why it records "wrong".
            YbPermissionManager.handlePermissionResult(asked.requestCode, asked.requestedPermissions, intArrayOf(result), fail = { calls += "fail" }) { calls += "ok" }
            idle()
            assertTrue(descriptions().isEmpty())
        }
        // A denial that the system still explains is an ordinary one and runs fail; one that it no
        // longer explains was refused for good and runs doNotAskAgainCallback instead.
        val denied = intArrayOf(PackageManager.PERMISSION_DENIED)
        for (explained in listOf(true, false)) {
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, explained)
            activity.requestPermissionWithDescription(Manifest.permission.RECORD_AUDIO, "用于录制语音", "未授权") { calls += "wrong" }
            idle()
            // Request code 1 is passed directly here. The callbacks are fail, then
            // doNotAskAgainCallback, then a trailing success callback that is not expected to run.
            YbPermissionManager.handlePermissionResult(1, arrayOf(Manifest.permission.RECORD_AUDIO), denied, { calls += "fail" }, { calls += "never ask"; true }) { calls += "wrong" }
        }
        // The expected list is built as follows: "granted" comes from the pre-granted camera.
        // "fail" and "ok" come from the first loop. "fail" and "never ask" come from the explained
        // and unexplained denials.
        assertEquals(listOf("granted", "fail", "ok", "fail", "never ask"), calls)
    }
}
