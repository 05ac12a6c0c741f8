package com.pelbenor.uibase.utils

import logger.LogAdapter
import logger.LogStrategy
import logger.Logger

/**
 * 日志工具类
 */
object YbLog {

    private const val LOG_TAG = "NBT-TY"

    /**
     * 初始化
     */
    fun initMyLog() {
        // Shared format: no thread info, two method frames, tag NBT-TY.
        val formatStrategy = LogStrategy.newBuilder()
            .showThreadInfo(false)
            .methodCount(2)
            .tag(LOG_TAG).build()
        Logger.addAdapter(LogAdapter(formatStrategy))
    }

    fun info(tag: String, info: String) {
        Logger.tag(tag).info(info)
    }

    /**
     * debug
     */
    fun debug(debugInfo: String) {
        Logger.debug(debugInfo)
    }

    /**
     * error
     */
    fun error(error: String) {
        Logger.error(error)
    }

    fun error(error: String,ex: Throwable) {
        // Throwable comes first, message second.
        Logger.error(ex,error)
    }


    /**
     * info
     */
    fun info(info: String) {
        Logger.info(info)
    }

    /**
     * json
     */
    fun json(json: String) {
        Logger.json(json)
    }

    fun error(ex: Throwable) {
        // Empty message, so only the throwable carries detail.
        Logger.error(ex, "")
    }
}
