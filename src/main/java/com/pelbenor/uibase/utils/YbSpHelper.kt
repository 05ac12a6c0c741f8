/*
 * Keeps a few app flags and values in a private SharedPreferences file named after the package,
 * and every method opens it through getSp. Writes use apply, so they are saved in the background,
 * while a read right after still sees the new value in memory. The flags here are only ever set to
 * true and never cleared.
 */
package com.pelbenor.uibase.utils

import android.content.Context
import android.content.SharedPreferences

object YbSpHelper {

    private const val SP_DEVICE_ID = "sp_device_id"
    private const val SP_IS_AGREEMENT = "sp_is_agreement"
    private const val SP_APP_USER_ECPM_TOTAL = "sp_app_user_ecpm_total"
    private const val SP_LTV_USER_UPLOADED = "sp_ltv_user_uploaded"


    private fun getSp(context: Context): SharedPreferences {
        return context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    fun saveDeviceID(context: Context, deviceID: String) {
        getSp(context).edit().putString(SP_DEVICE_ID, deviceID).apply()
    }

    fun getDeviceID(context: Context): String {
        // Returns an empty string when no ID has been saved.
        return getSp(context).getString(SP_DEVICE_ID, "") ?: ""
    }

    fun isAgreement(context: Context): Boolean {
        return getSp(context).getBoolean(SP_IS_AGREEMENT, false)
    }

    fun setAgreement(context: Context) {
        getSp(context).edit().putBoolean(SP_IS_AGREEMENT, true).apply()
    }

    /**
     * 存储 app 内用户的 ecpmTotal（以字符串保存）。
     */
    fun saveAppUserEcpmTotal(context: Context, total: Double) {
        // The total is stored as text, so 12.5 becomes "12.5", and getAppUserEcpmTotal parses it
        // back.
        getSp(context).edit().putString(SP_APP_USER_ECPM_TOTAL, total.toString()).apply()
    }

    fun getAppUserEcpmTotal(context: Context): Double {
        val raw = getSp(context).getString(SP_APP_USER_ECPM_TOTAL, null) ?: return 0.0
        // A missing or unparsable value reads as 0.0 instead of throwing.
        return raw.toDoubleOrNull() ?: 0.0
    }

    /**
     * 是否已上传过 ltvUser。
     */
    fun isLtvUserUploaded(context: Context): Boolean {
        return getSp(context).getBoolean(SP_LTV_USER_UPLOADED, false)
    }

    fun markLtvUserUploaded(context: Context) {
        getSp(context).edit().putBoolean(SP_LTV_USER_UPLOADED, true).apply()
    }
}
