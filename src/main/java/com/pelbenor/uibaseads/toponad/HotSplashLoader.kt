/*
 * Loads and shows TopOn splash ads in a caller-supplied container, with one shared instance for
 * the whole app. loadSplashAd shows a cached, ready ad at once, or else creates and loads a new ad
 * whose listener shows it when it loads. Once an ad is shown, a replacement is preloaded into the
 * same splashAd field for the next call. The result listener gets one failure or close report and
 * is then cleared.
 */
package com.pelbenor.uibaseads.toponad

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.ViewGroup
import android.view.WindowManager
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.pelbenor.uibase.ybkj.YbAppTool
import com.pelbenor.uibaseads.YbAdShowCompleteInterface
import com.pelbenor.uibaseads.YbAdTool

/**
 * 开屏广告加载器（单例）
 *
 * 使用 TopOn ATSplashAd 实现。
 *
 * 使用方式：
 * ```
 * HotSplashLoader.getInstance().loadSplashAd(activity, container)
 * ```
 */
class HotSplashLoader private constructor() {
    /**
     * The only ad instance; load and preload both overwrite it, and showInContainer shows whatever
     * it holds when its posted task runs.
     */
    private var splashAd: ATSplashAd? = null
    /**
     * Cleared after a failure or dismiss so each outcome is reported once. It is kept after
     * adShowSuccess, so adShowClose still follows.
     */
    var adShowCompleteListener: YbAdShowCompleteInterface? = null

    /**
     * 加载并显示开屏广告
     *
     * @param activity 当前 Activity
     * @param container 用于展示广告的容器 View
     */
    fun loadSplashAd(activity: Activity, container: ViewGroup?) {
        val splashListener = object : ATSplashAdListener {
            override fun onAdLoaded(isTimeout: Boolean) {
                // An ad that arrives after the timeout was reported as a failure stays cached for
                // the next call and is not shown.
                if (!isTimeout) showInContainer(activity, container)
            }

            override fun onNoAdError(adError: AdError) {
                YbAppTool.log("YbAdSplashTwo", "loadSplash onNoAdError: $adError")
                adShowCompleteListener?.adShowFail()
                adShowCompleteListener = null
            }

            override fun onAdLoadTimeout() {
                YbAppTool.log("YbAdSplashTwo", "loadSplash onAdLoadTimeout")
                adShowCompleteListener?.adShowFail()
                adShowCompleteListener = null
            }

            override fun onAdShow(entity: ATAdInfo) {
                adShowCompleteListener?.adShowSuccess()
                YbAdTool.appAdUploadCount(activity, entity)
                // Replaces splashAd with a new instance that has only the log listener. A later
                // loadSplashAd that finds it ready swaps in its own listener.
                preloadSplashAd(activity)
                container?.let { OaidOverlay.attachOverlay(activity, it) }
            }

            override fun onAdClick(entity: ATAdInfo) {}

            override fun onAdDismiss(entity: ATAdInfo, splashAdExtraInfo: ATSplashAdExtraInfo) {
                adShowCompleteListener?.adShowClose()
                adShowCompleteListener = null
            }
        }

        // 使用已缓存且就绪的 splashAd
        val cachedAd = splashAd
        // A cached ad that is not ready yet is dropped and replaced below, not awaited.
        if (cachedAd != null && cachedAd.isAdReady) {
            cachedAd.setAdListener(splashListener)
            showInContainer(activity, container)
            return
        }

        // 新建广告实例并加载
        val ad = createSplashAd(activity, splashListener)
        splashAd = ad
        ad.loadAd()
    }

    /**
     * 预加载下一条开屏广告（广告展示成功后调用）
     */
    fun preloadSplashAd(context: Context) {
        val preloadListener = createListener("第二开屏预加载")
        // Built from the application context so the preloaded ad holds no reference to the showing
        // Activity. It passes the same 5000 value as createSplashAd.
        val ad = ATSplashAd(context.applicationContext, YbAdTopOnConfig.toponOpenTwoPlacementID, preloadListener, 5000)
        putSizeExtras(context, ad)
        splashAd = ad
        ad.loadAd()
    }

    /**
     * 创建并配置 ATSplashAd 实例
     */
    private fun createSplashAd(
        context: Context,
        listener: ATSplashAdListener
    ): ATSplashAd {
        return ATSplashAd(context, YbAdTopOnConfig.toponOpenTwoPlacementID, listener, 5000).apply {
            putSizeExtras(context, this)
        }
    }

    /**
     * 设置广告尺寸参数
     */
    fun putSizeExtras(context: Context, ad: ATSplashAd) {
        // The current screen size is sent as the key_width and key_height local extras.
        val size = getScreenSize(context)
        ad.setLocalExtra(
            mapOf(
                "key_width" to size.x,
                "key_height" to size.y
            )
        )
    }

    /**
     * 获取屏幕尺寸（兼容新旧版本 Android）
     */
    fun getScreenSize(context: Context): Point {
        val size = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // From Android R on, the current window bounds are used; older versions read the display's
        // real size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = windowManager.currentWindowMetrics
            size.set(metrics.bounds.width(), metrics.bounds.height())
        } else {
            windowManager.defaultDisplay.getRealSize(size)
        }
        return size
    }

    /**
     * 在 container 中展示已就绪的广告
     */
    private fun showInContainer(activity: Activity, container: ViewGroup?) {
        container?.removeAllViews()
        container?.visibility = ViewGroup.VISIBLE
        // The show is posted to the container's queue, so it runs after the views are cleared and
        // made visible. It reads splashAd when it runs.
        container?.post {
            splashAd?.show(activity, container)
        }
    }

    /**
     * 创建简单的日志监听器（用于预加载阶段）
     */
    private fun createListener(source: String) = object : ATSplashAdListener {
        // The preload stage only logs outcomes; nothing is shown or reported to
        // adShowCompleteListener from here.
        override fun onAdLoaded(isTimeout: Boolean) {
            YbAppTool.log("YbAdSplashTwo", "$source 加载成功, isTimeout=$isTimeout")
        }

        override fun onNoAdError(adError: AdError) {
            YbAppTool.log("YbAdSplashTwo", "$source 加载失败: $adError")
        }

        override fun onAdLoadTimeout() {
            YbAppTool.log("YbAdSplashTwo", "$source 加载失败: 超时")
        }

        override fun onAdShow(entity: ATAdInfo) {}

        override fun onAdClick(entity: ATAdInfo) {}

        override fun onAdDismiss(entity: ATAdInfo, splashAdExtraInfo: ATSplashAdExtraInfo) {}
    }

    companion object {
        /**
         * 获取单例实例（线程安全）
         */
        fun getInstance(): HotSplashLoader = SingletonHolder.manager
    }

    /**
     * Created lazily on first access, and JVM class initialization gives one instance even across
     * threads.
     */
    private object SingletonHolder {
        val manager = HotSplashLoader()
    }
}
