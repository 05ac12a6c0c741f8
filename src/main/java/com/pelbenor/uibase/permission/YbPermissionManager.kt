/*
 * Requests runtime permissions while showing a dialog that explains them, and interprets the
 * outcome. A request calls success at once when everything is already granted; otherwise it
 * replaces any earlier description dialog, shows a new one and asks the system with a time-based
 * request code. handlePermissionResult closes that dialog and calls success, fail or
 * doNotAskAgainCallback, so only the most recent request is tracked.
 */
package com.pelbenor.uibase.permission

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.pelbenor.uibase.dialog.CommonDialog
import com.pelbenor.uibase.dialog.commonDialog

/**
 * 集中处理权限检查与授权结果（包括拒绝以及“不再提醒”回调）。
 */
object YbPermissionManager {

    /**
     * Latest description dialog; replaced on each request and never cleared, and its activity is
     * what handlePermissionResult uses for the rationale check.
     */
    private var mPermissionDescriptionDialog: CommonDialog? = null

    /**
     * requestCode is not compared with anything, so any result passed in is taken as the answer to
     * the latest request.
     */
    fun handlePermissionResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
        fail: (() -> Unit)? = null,
        doNotAskAgainCallback: (() -> Boolean)? = null,
        success: () -> Unit
    ) {
        // The activity that asked is the one showing the description.
        val activity = mPermissionDescriptionDialog?.activity
        mPermissionDescriptionDialog?.dismiss()
        // An empty grantResults, which all() accepts, also leads to success.
        if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            success()
        } else {
            // A denied permission whose rationale the system no longer shows was refused with
            // "don't ask again"; any other denial is an ordinary one.
            var doNotAskAgain = false
            // When the dialog has no activity, the rationale cannot be checked and every denial
            // counts as ordinary. Example: permissions [A, B] with results [granted, denied] and
            // no rationale for B sets the flag.
            permissions.forEachIndexed { index, permission ->
                if (grantResults.getOrNull(index) != PackageManager.PERMISSION_GRANTED && activity != null &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) doNotAskAgain = true
            }

            // On such a denial doNotAskAgainCallback, when given, takes priority and fail is not
            // called. Its Boolean result is ignored.
            if (doNotAskAgain && doNotAskAgainCallback != null) {
                doNotAskAgainCallback.invoke()
            } else if (fail != null) {
                fail()
            }
        }
    }

    /**
     * An empty list counts as all granted, so a request with no permissions calls success without
     * a dialog.
     */
    private fun hasPermissions(context: Context, permissions: List<String>): Boolean =
        permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * Fragment 级权限请求入口。
     */
    fun Fragment.requestPermissionWithDescription(
        permission: String,
        description: String,
        failMsg: String,
        fail: (() -> Unit)? = null,
        doNotAskAgainCallback: (() -> Boolean)? = null,
        success: () -> Unit
    ) {
        requestPermissionsWithDescription(
            permissions = listOf(permission),
            description = description,
            failMsg = failMsg,
            fail = fail,
            doNotAskAgainCallback = doNotAskAgainCallback,
            success = success
        )
    }

    /**
     * Activity 版本的权限请求入口。
     */
    fun FragmentActivity.requestPermissionWithDescription(
        permission: String,
        description: String,
        failMsg: String,
        fail: (() -> Unit)? = null,
        doNotAskAgainCallback: (() -> Boolean)? = null,
        success: () -> Unit
    ) {
        requestPermissionsWithDescription(
            permissions = listOf(permission),
            description = description,
            failMsg = failMsg,
            fail = fail,
            doNotAskAgainCallback = doNotAskAgainCallback,
            success = success
        )
    }

    private fun requestPermissions(activity: FragmentActivity, list: List<String>) {

        // 请求码取当前时间的低 16 位
        // toInt keeps the low 32 bits of the time, and the mask keeps 16 of them, giving 0..65535,
        // since FragmentActivity accepts only lower-16-bit request codes. For example, 0x1234ABCD
        // becomes 0xABCD.
        val requestCode = System.currentTimeMillis().toInt() and 0xFFFF

        ActivityCompat.requestPermissions(activity, list.toTypedArray(), requestCode)
    }

    /**
     * Fragment 批量权限请求入口。
     */
    fun Fragment.requestPermissionsWithDescription(
        permissions: List<String>,
        description: String,
        failMsg: String,
        fail: (() -> Unit)? = null,
        doNotAskAgainCallback: (() -> Boolean)? = null,
        success: () -> Unit
    ) {
        // requireActivity throws IllegalStateException when the fragment is not attached;
        // otherwise the request runs on the host activity.
        requireActivity().requestPermissionsWithDescription(
            permissions = permissions,
            description = description,
            failMsg = failMsg,
            fail = fail,
            doNotAskAgainCallback = doNotAskAgainCallback,
            success = success
        )
    }

    /**
     * Activity 批量权限请求入口。
     */
    fun FragmentActivity.requestPermissionsWithDescription(
        permissions: List<String>,
        description: String,
        failMsg: String,
        fail: (() -> Unit)? = null,
        doNotAskAgainCallback: (() -> Boolean)? = null,
        success: () -> Unit
    ) {
        // When some permission is missing, the callbacks given here are not used; the outcome is
        // reported only through handlePermissionResult with the callbacks passed to it.
        if (hasPermissions(this, permissions)) {
            success()
            return
        }

        showPermissionDescription(this,permissions,description)
    }

    /**
     * Fragment 版本，交给所在的 Activity 处理。
     */
    fun showPermissionDescription(
        fragment: Fragment,
        permissions: List<String>,
        description: String
    ) {
        val activity = fragment.requireActivity()
        showPermissionDescription(activity, permissions, description)
    }

    /**
     * Activity 版本：关闭已存在的权限说明弹窗，显示新的说明并发起权限请求。
     */
    fun showPermissionDescription(
        fragmentActivity: FragmentActivity,
        permissions: List<String>,
        description: String

    ) {
        // Dismissing the previous dialog before replacing the reference keeps at most one
        // description from this object on screen.
        mPermissionDescriptionDialog?.dismiss()
        mPermissionDescriptionDialog = commonDialog {
            // The text view is the whole content, with 48 px padding on a white background; the
            // view-created callback does nothing.
            setContentView(TextView(fragmentActivity).apply {
                text = description
                setPadding(48, 48, 48, 48)
                setBackgroundColor(Color.WHITE)
            }) { _, _ -> }
        }.also { it.show(fragmentActivity.supportFragmentManager) }
        // The request is issued right after the description dialog is shown, not after the user
        // closes it.
        requestPermissions(fragmentActivity, permissions)
    }

}
