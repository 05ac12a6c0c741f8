/*
 * One history entry holding a title and content, both empty by default.
 */
package com.calleto.lovepiwngdoudou.net

data class TodayHistoryData(
    var title: String = "",
    var content: String = "",
)
