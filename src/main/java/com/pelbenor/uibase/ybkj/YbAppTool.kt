/*
 * Reads the application's manifest meta-data once, caches it as a Bundle, and serves values as
 * text through keyed getters, with missing keys giving an empty string. The log switch reads only
 * the cache, so logging stays off until a getter with a context has loaded it. The protocol pages
 * open a web screen with a callback that reports the read at once after agreement, or marks it
 * pending in YbUserTool.
 */
package com.pelbenor.uibase.ybkj

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.pelbenor.uibase.utils.YbLog
import com.pelbenor.uibase.utils.YbSpHelper
import com.pelbenor.uibase.ybkj.net.YbAppNet
import com.pelbenor.uibase.ybkj.web.YbWebFragment

/**
 * 应用配置：读取 AndroidManifest 中 application 的 meta-data（Ext 值）
 */
object YbAppTool {

    const val KEY_BASE_URL = "YB_BASE_URL"
    const val KEY_APP_BACK_ID = "YB_APP_BACK_ID"
    const val KEY_APP_CHANNEL = "YB_APP_CHANNEL"
    const val KEY_UMENG_KEY = "YB_UMENG_KEY"
    const val KEY_APP_EMAIL = "YB_APP_EMAIL"
    const val KEY_USER_AGREEMENT_URL = "YB_USER_AGREEMENT_URL"
    const val KEY_PRIVACY_POLICY_URL = "YB_PRIVACY_POLICY_URL"
    const val KEY_APP_TOTAL = "YB_APP_TOTAL"
    const val KEY_LOG = "YB_LOG"

    /** Read once; isLogEnabled() without a context answers from it. */
    private var ext: Bundle? = null

    /**
     * The first call loads and caches; later calls return the cache whatever context is passed. A
     * manifest without meta-data yields an empty Bundle, which is cached too.
     */
    private fun ext(context: Context): Bundle {
        ext?.let { return it }
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return (info.metaData ?: Bundle()).also { ext = it }
    }

    /** A number in the manifest arrives as Integer, so every value is read as text. */
    fun getExtValue(context: Context, key: String): String = ext(context).get(key)?.toString() ?: ""

    /**
     * toBoolean is true only for "true" in any letter case, so an empty or missing value reads as
     * false.
     */
    private fun getExtBoolean(context: Context, key: String) = getExtValue(context, key).toBoolean()

    fun dumpAllExtValues(context: Context): String {
        val bundle = ext(context)
        // Keys are sorted so the dump comes out in a stable order, one "key = value" line each.
        return bundle.keySet().sorted().joinToString("\n") { "$it = ${bundle.get(it)}" }
    }

    fun getBaseUrl(context: Context) = getExtValue(context, KEY_BASE_URL)

    fun getAppBackID(context: Context) = getExtValue(context, KEY_APP_BACK_ID)

    fun getAppChannel(context: Context) = getExtValue(context, KEY_APP_CHANNEL)

    fun getUmengKey(context: Context) = getExtValue(context, KEY_UMENG_KEY)

    fun getAppEmail(context: Context) = getExtValue(context, KEY_APP_EMAIL)

    fun getAppVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** 应用总开关：控制区域信息/广告配置的网络请求 */
    fun isAppTotalEnabled(context: Context) = getExtBoolean(context, KEY_APP_TOTAL)

    /**
     * A null from an unloaded cache or an absent key reads as false.
     */
    fun isLogEnabled(): Boolean = ext?.get(KEY_LOG)?.toString().toBoolean()

    fun log(tag: String, msg: String) {
        if (isLogEnabled()) YbLog.info(tag, msg)
    }

    fun showUserAgreementWeb(context: Context) {
        YbWebFragment.start(context, "用户协议", getExtValue(context, KEY_USER_AGREEMENT_URL)) { onProtocolRead(context) }
    }

    fun showPrivacyPolicyWeb(context: Context) {
        YbWebFragment.start(context, "隐私政策", getExtValue(context, KEY_PRIVACY_POLICY_URL)) { onProtocolRead(context) }
    }

    /** 检查设备环境并上报拦截类型 */
    fun checkDeviceAndReport(context: Context) {
        YbAppNet.checkAndReportBlockTypes(context)
    }

    private fun onProtocolRead(context: Context) {
        // Nothing is sent before the user agrees; the launch flow reports it after agreement.
        if (YbSpHelper.isAgreement(context)) {
            YbAppNet.reportPrivacyRead(context)
        } else {
            YbUserTool.pendingPrivacyReport = true
        }
    }
}
