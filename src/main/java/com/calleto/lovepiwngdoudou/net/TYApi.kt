package com.calleto.lovepiwngdoudou.net

import retrofit2.http.GET
import retrofit2.http.Query

interface TYApi {
    /**
     * Suspends until the response is converted; the adCode argument is sent as the date query.
     */
    @GET("history/todayOfHistory")
    suspend fun listHour(
        @Query("date") adCode: String
    ): TodayHistoryResponseData
}
