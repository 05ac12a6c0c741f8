/*
 * Chains the cold-start interstitials: when the first reports its result, success or not, the
 * second starts with the same final callback.
 */
package com.pelbenor.uibaseads

import com.pelbenor.uibase.ybkj.YbAppTool
import com.pelbenor.uibaseads.toponad.AdShowCallback

internal class ColdStartInsertListener(private val callback: (() -> Unit)?) : AdShowCallback {
    override fun adRewardSuccess(success: Boolean) {
        YbAppTool.log("YbAdTool", "冷启动插屏, 第一次插屏结束, success=$success, 进入第二次插屏")
        YbAdTool.showCodeTInsert(callback)
    }
}
