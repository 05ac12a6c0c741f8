/*
 * Retries a revenue upload. On failure it calls uploadRevenue again with the same values and
 * retries minus one, so 3 becomes 2, and on success it does nothing.
 */
package com.pelbenor.uibaseads

import android.content.Context

/** 广告收益上传回调：失败时以减一后的重试次数再次上传 */
internal class RevenueUploadCallback(
    private val context: Context,
    private val ecpm: String,
    private val revenue: Double,
    private val retries: Int,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!success) {
            YbAdTool.uploadRevenue(context, ecpm, revenue, retries - 1)
        }
    }
}
