package com.pelbenor.uibase.ybkj.net

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 应用后台接口
 */
interface YbApi {

    /** 用户注册 */
    @POST("user/saveAppUserInfo")
    fun saveAppUserInfo(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<YbResponseDataBean<YbAppUserInfoBean>>

    /** 广告配置：data 为 广告key -> 开关(1 开启) */
    @GET("ad/getAdConfig")
    fun getAdConfig(
        @Query("weishiAppId") weishiAppId: String,
        @Query("appName") appName: String,
        @Query("channel") channel: String,
        @Query("lastVersion") lastVersion: String,
        @Query("oaid") oaid: String
    ): Call<YbNewResponseBean>

    /** 区域屏蔽配置 */
    @GET("block/queryBlockArea")
    fun queryBlockArea(
        @Query("channel") channel: String,
        @Query("weishiAppId") weishiAppId: String
    ): Call<YbResponseDataBean<YbBlockAreaBean>>

    /** 屏蔽用户上报 */
    @POST("block/blockUpUser")
    fun blockUpUser(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<YbNewResponseBean>

    /** 广告收益上传：成功 code 为 0，data 含 hour、ltvValue、systemDate */
    @POST("revenue/saveOaIdInfo")
    fun saveOaIdInfo(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<YbNewResponseBean>

    /** LTV 用户上报 */
    @POST("ltv/upLtvUser")
    fun upLtvUser(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<YbNewResponseBean>

    /** 意见反馈：成功 data 为 true */
    @POST("feedback/addFeedback")
    fun addFeedback(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<YbNewResponseBean>
}
