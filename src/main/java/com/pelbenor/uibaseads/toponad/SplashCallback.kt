package com.pelbenor.uibaseads.toponad

/**
 * 开屏广告状态回调接口。
 */
interface SplashCallback {
    /** 开屏广告加载成功回调 */
    fun onSplashLoaded()

    /** 开屏广告加载失败回调 */
    fun onSplashFailed()

    /** 开屏广告关闭回调 */
    fun onSplashClosed()
}
