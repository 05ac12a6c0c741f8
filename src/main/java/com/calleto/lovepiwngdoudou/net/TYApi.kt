package com.calleto.lovepiwngdoudou.net

import retrofit2.http.GET
import retrofit2.http.Query

interface TYApi {
    /**
     * Suspends until the response is converted; the date argument is sent as the date query.
     */
    @GET("history/todayOfHistory")
    suspend fun todayOfHistory(
        @Query("date") date: String
    ): TodayHistoryResponseData
}
