/*
 * Wraps the Orhanobut Logger behind one object. initMyLog registers an Android adapter, and the
 * other methods forward to Logger's static calls.
 */
package com.pelbenor.uibase.utils

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

/**
 * 日志工具类
 */
object YbLog {

    private const val LOG_TAG = "NBT-TY"

    /**
     * 初始化
     */
    fun initMyLog() {
        // Thread info is left out, and each entry shows two stack frames under the NBT-TY tag.
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)
            .methodCount(2)
            .tag(LOG_TAG).build()
        Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))
    }

    fun info(tag: String, info: String) {
        // Logger.t applies the given tag to this one call instead of NBT-TY.
        Logger.t(tag).i(info)
    }

    /**
     * debug
     */
    fun debug(debugInfo: String) {
        Logger.d(debugInfo)
    }

    /**
     * error
     */
    fun error(error: String) {
        Logger.e(error)
    }

    fun error(error: String,ex: Throwable) {
        Logger.e(ex,error)
    }


    /**
     * info
     */
    fun info(info: String) {
        Logger.i(info)
    }

    /**
     * json
     */
    fun json(json: String) {
        Logger.json(json)
    }

    fun error(ex: Throwable) {
        // Passes an empty message, so the entry carries only the throwable's details.
        Logger.e(ex, "")
    }
}
