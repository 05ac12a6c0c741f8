/*
 * Process-wide user state: the login result, registration fields, a running ad revenue total, and
 * configs from the backend. The revenue total is the only field this object writes to storage,
 * through addAppUserEcpm.
 */
package com.pelbenor.uibase.ybkj

import android.content.Context
import com.pelbenor.uibase.utils.YbSpHelper
import com.pelbenor.uibase.ybkj.net.YbAppNet
import com.pelbenor.uibase.ybkj.net.YbBlockAreaBean

/**
 * 用户状态：注册结果、广告收益累计、后台下发的配置
 */
object YbUserTool {

    /** 用户注册（登录）是否成功 */
    var appUserLogin = false

    var appUserRegTime: String? = null

    var appUserPlanId: String? = null

    /** 累计广告收益，随 [addAppUserEcpm] 持久化 */
    var appUserEcpmTotel = 0.0
        private set

    /** 广告配置：广告 key -> 开关（1 开启） */
    var adConfig: Map<*, *>? = null

    var blockAreaConfig: YbBlockAreaBean? = null

    /** 同意隐私前已阅读协议，待同意后上报 */
    var pendingPrivacyReport = false

    fun addAppUserEcpm(context: Context, value: Double) {
        // Continues from the stored total, so the sum survives restarts.
        appUserEcpmTotel = YbSpHelper.getAppUserEcpmTotal(context) + value
        // Example: a stored total of 1.5 plus 0.25 sets both the field and storage to 1.75.
        YbSpHelper.saveAppUserEcpmTotal(context, appUserEcpmTotel)
    }

    /** 单个广告开关是否开启；未获取到配置时视为关闭 */
    fun appSingleOpen(context: Context, key: String): Boolean {
        // Values are read as Number and truncated, so 1, 1L and 1.0 all count as on, and so does
        // 1.9. A missing key, a null config or a non-number value counts as off.
        return (adConfig?.get(key) as? Number)?.toInt() == 1
    }

    /** 上报用户已阅隐私政策和用户协议 */
    fun appCheckUser(context: Context) {
        YbAppNet.reportPrivacyRead(context)
    }
}
