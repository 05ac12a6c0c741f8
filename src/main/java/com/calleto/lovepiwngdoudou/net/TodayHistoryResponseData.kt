/*
 * Wraps a response code with its entry list, both empty by default.
 */
package com.calleto.lovepiwngdoudou.net

data class TodayHistoryResponseData(
    var code: String = "",
    val data: List<TodayHistoryData> = listOf()
)
