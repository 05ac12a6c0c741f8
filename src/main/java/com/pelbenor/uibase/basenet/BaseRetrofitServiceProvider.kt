/*
 * Builds a Retrofit client for a given base URL on OkHttp, with 15-second connect and read
 * timeouts and Gson conversion. Each call creates a new OkHttpClient and a main-looper Handler.
 */
package com.pelbenor.uibase.basenet

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit 客户端构建基类（OkHttp + Gson），回调在主线程
 */
open class BaseRetrofitServiceProvider {

    /**
     * baseUrl goes to Retrofit.Builder.baseUrl, which throws on a malformed URL or on one whose
     * path doesn't end in a slash.
     */
    fun genRetrofitClient(baseUrl: String): Retrofit {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
        val mainHandler = Handler(Looper.getMainLooper())
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            // Callers update views and start pages from the callbacks.
            .callbackExecutor { mainHandler.post(it) }
            .build()
    }
}
