/*
 * Sends this app's device, channel and revenue reports to a backend through a Retrofit API, and
 * stores some of the replies in YbUserTool. Most public methods first get the OAID asynchronously,
 * then build a parameter map, then pass the call to enqueueCall, which logs the request and hands
 * the decoded body, or null on any failure, to a callback. saveAppUserInfo stores the registration
 * time and plan id. saveOaIdInfo later reads them to decide whether to call upLtvUser, so
 * registration must succeed before an LTV report can happen. upLtvUser uses a lock and a flag
 * shared across instances, plus a persisted marker, to allow at most one successful LTV upload.
 */
package com.pelbenor.uibase.ybkj.net

import android.app.Application
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.pelbenor.uibase.base.BaseViewModel
import com.pelbenor.uibase.utils.DevicesIdUtils
import com.pelbenor.uibase.utils.YbDeviceCheck
import com.pelbenor.uibase.utils.YbSpHelper
import com.pelbenor.uibase.ybkj.YbAppTool
import com.pelbenor.uibase.ybkj.YbUserTool
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 *
 * 跟业务包名相关的请求配置
 */
class YbRequestVm(application: Application,private val api: YbApi) : BaseViewModel(application){
    companion object {
        private const val TAG = "YbRequestVm"
        /**
         * Lives in the companion, so it is shared by every YbRequestVm instance in the process;
         * read and written only while holding ltvUploadLock.
         */
        private var ltvUploadInProgress = false
        private val ltvUploadLock = Any()
    }
    // ── 屏蔽用户上报 ──────────────────────────────────────────────
    fun blockUpUser(context: Context, blockTypes: List<String>, completion: (Boolean) -> Unit) {
        // An empty list reports false at once, with no OAID lookup and no request.
        if (blockTypes.isEmpty()) { completion(false); return }
        DevicesIdUtils.getDeviceID_Oaid(context) { oaid ->
            val map = mapOf(
                "oaid" to oaid,
                "weishiAppId" to YbAppTool.getAppBackID(context),
                "channel" to YbAppTool.getAppChannel(context),
                "blockType" to blockTypes
            )
            // Success needs a non-null body whose code parses to 0; a network or HTTP failure
            // arrives as null and gives false.
            enqueueCall(api.blockUpUser(map), "屏蔽用户上报", map) { bean -> completion(bean != null && bean.code?.toInt() == 0) }
        }
    }

    fun checkAndReportBlockTypes(context: Context, completion: ((Boolean) -> Unit)? = null) {
        val blockTypes = YbDeviceCheck.detectBlockTypes(context).map { it.toString() }
        // Nothing detected counts as success (true), unlike blockUpUser, which gives false for an
        // empty list.
        if (blockTypes.isEmpty()) { completion?.invoke(true); return }
        blockUpUser(context, blockTypes) { success ->
            completion?.invoke(success)
        }
    }

    // ── 广告配置 ─────────────────────────────────────────────────
    fun getAdConfig(context: Context, completion: (Any?) -> Unit) {
        DevicesIdUtils.getDeviceID_Oaid(context) { oaid ->
            val map = mapOf(
                "weishiAppId" to YbAppTool.getAppBackID(context),
                "appName" to getAppName(context),
                "channel" to YbAppTool.getAppChannel(context),
                "lastVersion" to YbAppTool.getAppVersionName(context),
                "oaid" to oaid
            )
            // Here the map is only logged; the request itself sends the same values as separate
            // arguments.
            enqueueCall(
                api.getAdConfig(
                    YbAppTool.getAppBackID(context), getAppName(context),
                    YbAppTool.getAppChannel(context), YbAppTool.getAppVersionName(context), oaid
                ), "广告配置", map
            ) { bean ->
                var data: Map<*, *>? = null
                // On failure, adConfig keeps its previous value while the caller gets null. On
                // success with a data field that is not a Map, adConfig is overwritten with null.
                if (bean != null && bean.code?.toInt() == 0) {
                    data = bean.data as? Map<*, *>
                    YbUserTool.adConfig = data
                }
                completion(data)
            }
        }
    }

    // ── 区域屏蔽 ─────────────────────────────────────────────────
    fun queryBlockArea(context: Context, completion: (YbBlockAreaBean?) -> Unit) {
        val map = mapOf<String, Any>(
            "channel" to YbAppTool.getAppChannel(context),
            "weishiAppId" to YbAppTool.getAppBackID(context)
        )
        enqueueCall(
            api.queryBlockArea(
                YbAppTool.getAppChannel(context), YbAppTool.getAppBackID(context)
            ), "查询屏蔽区域", map
        ) { bean ->
            // 成功时返回 data，否则返回 null
            if (bean != null && bean.code?.toInt() == 0) {
                // Stored only on success, so a failed query leaves the last known config in place.
                YbUserTool.blockAreaConfig = bean.data
                completion(bean.data)
            } else {
                completion(null)
            }
        }
    }
    // ── 读取隐私上报 ──────────────────────────────────────────────
    fun reportPrivacyRead(context: Context, completion: ((Boolean) -> Unit)? = null) {
        // Always passes a one-element list, so blockUpUser's empty-list branch cannot trigger
        // here.
        blockUpUser(context, listOf(YbDeviceCheck.BLOCK_PRIVACY.toString())) { success ->
            completion?.invoke(success)
        }
    }

    // ── 用户注册 ─────────────────────────────────────────────────
    fun saveAppUserInfo(context: Context, completion: (Boolean) -> Unit) {
        DevicesIdUtils.getDeviceID_Oaid(context) { oaid ->
            val map = mapOf(
                "appName" to getAppName(context),
                "oaid" to oaid,
                "platform" to YbAppTool.getAppChannel(context),
                "version" to YbAppTool.getAppVersionName(context),
                "weishiAppId" to YbAppTool.getAppBackID(context)
            )
            enqueueCall(
                api.saveAppUserInfo(map), "用户注册", map
            ) { bean ->
                val success = bean != null && bean.code?.toInt() == 0
                // Set on every reply, so a failure clears the login flag. Registration time and
                // plan id are only overwritten on success and otherwise keep their old values.
                YbUserTool.appUserLogin = success
                if (success) {
                    YbUserTool.appUserRegTime = bean?.data?.regTime
                    YbUserTool.appUserPlanId = bean?.data?.planId
                }
                completion(success)
            }
        }
    }

    // ── 收益上传 ─────────────────────────────────────────────────
    fun saveOaIdInfo(
        context: Context,
        ecpm: String,
        publisherRevenue: Double,
        completion: (Boolean) -> Unit
    ) {
        DevicesIdUtils.getDeviceID_Oaid(context) { oaid ->
            val map = mapOf(
                "ecpm" to ecpm,
                "publisherRevenue" to publisherRevenue,
                "planId" to (YbUserTool.appUserPlanId ?: ""),
                "oaid" to oaid,
                "platform" to YbAppTool.getAppChannel(context),
                "weishiAppId" to YbAppTool.getAppBackID(context)
            )
            enqueueCall(
                api.saveOaIdInfo(map), "收益上传", map
            ) { bean ->
                val success = bean != null && bean.code?.toInt() == 0
                if (success) {
                    val data = bean?.data as? Map<*, *>
                    // The LTV check needs all five values below; if any is missing or has the
                    // wrong type, the check is skipped without any error.
                    val roi = (data?.get("hour") as? Number)?.toInt()
                    val ltvValue = (data?.get("ltvValue") as? Number)?.toDouble()
                    val systemDate = data?.get("systemDate") as? String
                    val appUserRegTime = YbUserTool.appUserRegTime
                    val appUserPlanId = YbUserTool.appUserPlanId

                    if (appUserRegTime != null &&
                        appUserPlanId != null &&
                        roi != null &&
                        ltvValue != null &&
                        systemDate != null
                    ) {
                        val regTime = parseDateTime(appUserRegTime)
                        // Adds roi hours in milliseconds to the registration time; for example,
                        // roi = 24 gives 24 × 3,600,000 = 86,400,000 ms. It stays null if the
                        // stored time matches none of the parseDateTime patterns.
                        val regTimeEnd = regTime?.let { Date(it.time + roi.toLong() * 60L * 60L * 1000L) }
                        val systemDateObj = parseDateTime(systemDate)
                        // True only while the server's current time is still earlier than the end
                        // of that window. An unparsable date on either side makes it false.
                        val isRegTimeAfterSystemDate = regTimeEnd != null && systemDateObj != null && regTimeEnd.after(systemDateObj)
                        // Strict comparison: a total exactly equal to ltvValue does not pass.
                        val isEcpmGreaterThanLtv = YbUserTool.appUserEcpmTotel > ltvValue
                        val isRevenueCheckPassed = isRegTimeAfterSystemDate && isEcpmGreaterThanLtv

                        YbAppTool.log(
                            TAG,
                            "收益校验, regTimeEnd=$regTimeEnd, systemDate=$systemDateObj, isRegTimeAfterSystemDate=$isRegTimeAfterSystemDate, ecpm=${YbUserTool.appUserEcpmTotel}, ltvValue=$ltvValue, isEcpmGreaterThanLtv=$isEcpmGreaterThanLtv, isRevenueCheckPassed=$isRevenueCheckPassed"
                        )

                        if (isRevenueCheckPassed) {
                            // The LTV result is only logged. The completion below reports just the
                            // revenue upload, whether or not this call succeeds.
                            upLtvUser(context,
                                ltv = YbUserTool.appUserEcpmTotel,
                                planId = appUserPlanId,
                                regTime = appUserRegTime
                            ) { ltvSuccess ->
                                YbAppTool.log(TAG,"LTV用户上报结果=$ltvSuccess")
                            }
                        }
                    }
                }
                // Called exactly once per reply, after the optional LTV dispatch has been started
                // but without waiting for it.
                completion(success)
            }
        }
    }

    fun upLtvUser(
        context: Context,
        ltv:Double,
        planId: String,
        regTime: String,
        completion: (Boolean) -> Unit
    ) {
        // The application context is used for the persisted marker and stays valid after the
        // caller goes away.
        val appContext = context.applicationContext
        // Checks and sets the flag in one locked step, so two concurrent revenue replies cannot
        // both start an upload.
        synchronized(ltvUploadLock) {
            if (YbSpHelper.isLtvUserUploaded(appContext) || ltvUploadInProgress) {
                // Reports true if an upload was already persisted. If another upload is only in
                // progress, it reports false without waiting for it.
                completion(YbSpHelper.isLtvUserUploaded(appContext))
                return
            }
            ltvUploadInProgress = true
        }
        DevicesIdUtils.getDeviceID_Oaid(context) { oaid ->
            val map = mapOf(
                "appId" to YbAppTool.getAppBackID(context),
                "channel" to YbAppTool.getAppChannel(context),
                "ltv" to ltv,
                "oaid" to oaid,
                "planId" to planId,
                "regTime" to regTime
            )
            enqueueCall(api.upLtvUser(map), "LTV用户上报", map) { bean ->
                val success = bean?.code?.toIntOrNull() == 0
                synchronized(ltvUploadLock) {
                    // Cleared on every outcome, so a failed upload can be retried by a later
                    // revenue report. The persisted marker is written only on success.
                    ltvUploadInProgress = false
                    if (success) {
                        YbSpHelper.markLtvUserUploaded(appContext)
                    }
                }
                completion(success)
            }
        }
    }

    // ── 意见反馈 ─────────────────────────────────────────────────
    fun addFeedback(context: Context, feedbackContent: String, completion: (Boolean) -> Unit) {
        DevicesIdUtils.getDeviceID_Oaid(context) { oaid ->
            val map = mapOf(
                "feedbackContent" to feedbackContent,
                "channel" to YbAppTool.getAppChannel(context),
                "oaid" to oaid,
                "weishiAppId" to YbAppTool.getAppBackID(context)
            )
            // Success depends only on the data field being exactly true; the code field is not
            // checked here.
            enqueueCall(api.addFeedback(map), "意见反馈", map) { bean -> completion(bean?.data == true) }
        }
    }

    // ── 工具方法 ─────────────────────────────────────────────────
    private fun getAppName(context: Context) =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * Returns the first pattern that parses, or null if none does. Parsing is non-lenient, so an
     * out-of-range field such as month 13 is rejected instead of rolled over. Patterns without XXX
     * use the default time zone. DateFormat.parse ignores trailing text, so the order of patterns
     * decides which one wins.
     */
    private fun parseDateTime(value: String): Date? {
        val patterns = listOf(
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss"
        )
        for (pattern in patterns) {
            // A SimpleDateFormat is built per attempt, and runCatching turns ParseException into a
            // miss.
            val parsed = runCatching {
                SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(value)
            }.getOrNull()
            if (parsed != null) return parsed
        }
        return null
    }

    /**
     * 统一的异步请求封装，自动处理日志、错误回调
     */
    private fun <T> enqueueCall(
        call: Call<T>,
        requestName: String,
        map: Map<String, Any?>? = null,
        onResult: (T?) -> Unit
    ) {
        // Read before enqueueing so that every log line, including the failure lines, can show the
        // target URL.
        val url = call.request().url
        YbAppTool.log(TAG, "$requestName 开始请求, url=$url, 参数=$map")
        // If the scope is already cancelled, the body never runs and onResult gets null, as for a
        // failure. The catch only covers exceptions thrown by enqueue itself. Failures reported
        // later arrive through onFailure.
        viewModelScope.launch {
            try {
                // Retrofit enqueue returns immediately; the callbacks run later on Retrofit's
                // callback executor, not inside this coroutine.
                call.enqueue(object : Callback<T> {
                    override fun onResponse(c: Call<T>, response: Response<T>) {
                        YbAppTool.log(TAG, "$requestName 请求成功, url=$url, 返回=${response.body()}")
                        // Retrofit gives a null body for non-2xx responses, so HTTP errors reach
                        // onResult as null, just like transport failures.
                        onResult(response.body())
                    }

                    override fun onFailure(c: Call<T>, t: Throwable) {
                        YbAppTool.log(TAG, "$requestName 请求失败, url=$url, 错误=${t.message}")
                        // Every caller treats null as failure, so network errors never call
                        // completion with true.
                        onResult(null)
                    }
                })
            } catch (e: Throwable) {
                YbAppTool.log(TAG, "$requestName 请求异常, url=$url, 错误=${e.message}")
                onResult(null)
            }
        }.invokeOnCompletion { cause -> if (cause != null) onResult(null) }
    }
}
