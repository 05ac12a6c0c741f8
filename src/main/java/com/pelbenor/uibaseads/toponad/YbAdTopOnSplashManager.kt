/*
 * Manages TopOn splash ads for one configured placement through a singleton that holds at most one
 * ATSplashAd at a time. Several entry points load into that one field: loadHotSplash and
 * loadSplashOnly report results through callback or a lambda, loadCachedSplash and preloadSplash
 * load with log-only listeners, and loadSplash either shows a ready ad or loads and then shows.
 * When an ad is shown, its listener calls preloadSplash, which replaces the field with a fresh ad
 * so the next show finds one cached. Every ad created here gets the screen size as local extras
 * through setSizeExtra.
 */
package com.pelbenor.uibaseads.toponad

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.View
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

class YbAdTopOnSplashManager private constructor() {

    /**
     * Each load method overwrites this and drops the previous ad and its listener, so readiness
     * checks and shows always act on the newest ad.
     */
    private var splashAd: ATSplashAd? = null
    /**
     * Served by loadSplash; cleared after a load failure or a dismiss.
     */
    var listener: YbAdShowCompleteInterface? = null
    /**
     * Served by loadHotSplash and showSplashActivity; cleared only on dismiss and kept after a
     * failure.
     */
    var callback: SplashCallback? = null

    /**
     * Always creates a new ad, even if one is already ready. Showing is left to
     * showSplashActivity, which replaces this listener before the ad is shown.
     */
    fun loadHotSplash(context: Context) {
        splashAd = createSplashAd(context, object : ATSplashAdListener {
            override fun onAdLoaded(isTimeout: Boolean) {
                callback?.onSplashLoaded()
            }
            override fun onAdLoadTimeout() {
                YbAppTool.log("YbAdSplash", "loadHotSplash onAdLoadTimeout")
                callback?.onSplashFailed()
            }
            override fun onNoAdError(error: AdError) {
                YbAppTool.log("YbAdSplash", "loadHotSplash onNoAdError: $error")
                callback?.onSplashFailed()
            }
            override fun onAdShow(atAdInfo: ATAdInfo) {
                YbAdTool.appAdUploadCount(context, atAdInfo)
                // Swaps the field to a newly loading ad while this one is on screen.
                preloadSplash(context)
            }
            override fun onAdClick(atAdInfo: ATAdInfo) {}
            override fun onAdDismiss(atAdInfo: ATAdInfo, extra: ATSplashAdExtraInfo) {
                callback?.onSplashClosed()
                callback = null
            }
        })
        splashAd?.loadAd()
    }

    fun loadCachedSplash(context: Context) {
        // Returns early when an ad is cached, so a ready ad is not thrown away.
        if (splashAd?.isAdReady == true) return
        val appContext = context.applicationContext
        // Uses the application context and passes 5000 as the fourth argument, the same value
        // createSplashAd uses, while preloadSplash passes 0.
        splashAd = ATSplashAd(appContext, YbAdTopOnConfig.toponOpenPlacementID, createLogListener("开屏缓存"), 5000)
        setSizeExtra(context, splashAd!!)
        splashAd?.loadAd()
    }

    /**
     * No readiness check here, because it is called from onAdShow while the current ad is already
     * being shown.
     */
    fun preloadSplash(context: Context) {
        val appContext = context.applicationContext
        splashAd = ATSplashAd(appContext, YbAdTopOnConfig.toponOpenPlacementID, createLogListener("开屏预加载"), 0)
        setSizeExtra(context, splashAd!!)
        splashAd?.loadAd()
    }

    // Listener that only logs load results, prefixed with the given source label
    private fun createLogListener(source: String): ATSplashAdListener {
        return object : ATSplashAdListener {
            override fun onAdLoaded(isTimeout: Boolean) {
                YbAppTool.log("YbAdSplash", "$source 加载成功, isTimeout=$isTimeout")
            }
            override fun onAdLoadTimeout() {
                YbAppTool.log("YbAdSplash", "$source 加载失败: 超时")
            }
            override fun onNoAdError(error: AdError) {
                YbAppTool.log("YbAdSplash", "$source 加载失败: $error")
            }
            override fun onAdShow(atAdInfo: ATAdInfo) {}
            override fun onAdClick(atAdInfo: ATAdInfo) {}
            override fun onAdDismiss(atAdInfo: ATAdInfo, extra: ATSplashAdExtraInfo) {}
        }
    }

    /**
     * Calls onResult(true) at once if an ad is cached. Otherwise it replaces the field with a new
     * ad and calls onResult once with that load's outcome. It never shows the ad.
     */
    fun loadSplashOnly(context: Context, onResult: (Boolean) -> Unit) {
        if (splashAd?.isAdReady == true) {
            onResult(true)
            return
        }
        splashAd = createSplashAd(context, object : ATSplashAdListener {
            override fun onAdLoaded(isTimeout: Boolean) {
                onResult(true)
            }
            override fun onAdLoadTimeout() {
                YbAppTool.log("YbAdSplash", "loadSplashOnly onAdLoadTimeout")
                onResult(false)
            }
            override fun onNoAdError(error: AdError) {
                YbAppTool.log("YbAdSplash", "loadSplashOnly onNoAdError: $error")
                onResult(false)
            }
            override fun onAdShow(atAdInfo: ATAdInfo) {}
            override fun onAdClick(atAdInfo: ATAdInfo) {}
            override fun onAdDismiss(atAdInfo: ATAdInfo, extra: ATSplashAdExtraInfo) {}
        })
        splashAd?.loadAd()
    }

    /**
     * Returns false when no ad has been created yet.
     */
    fun isAdReady(): Boolean = splashAd?.isAdReady == true

    /**
     * A ready ad is reused by swapping in this listener and showing it at once. Otherwise a new ad
     * is loaded and shown from onAdLoaded, which also runs when isTimeout is true.
     */
    fun loadSplash(activity: Activity, parent: ViewGroup?) {
        val splashListener = object : ATSplashAdListener {
            override fun onAdLoaded(isTimeout: Boolean) {
                showSplash(activity, parent)
            }
            override fun onAdLoadTimeout() {
                YbAppTool.log("YbAdSplash", "loadSplash onAdLoadTimeout")
                listener?.adShowFail()
                listener = null
            }
            override fun onNoAdError(error: AdError) {
                YbAppTool.log("YbAdSplash", "loadSplash onNoAdError: $error")
                listener?.adShowFail()
                listener = null
            }
            override fun onAdShow(info: ATAdInfo) {
                listener?.adShowSuccess()
                YbAdTool.appAdUploadCount(activity, info)
                preloadSplash(activity)
                // The overlay is attached only when a container was supplied.
                if (parent != null) OaidOverlay.attachOverlay(activity, parent)
            }
            override fun onAdClick(info: ATAdInfo) {}
            override fun onAdDismiss(info: ATAdInfo, adExtra: ATSplashAdExtraInfo) {
                listener?.adShowClose()
                listener = null
                // Hides the container after dismissal; showSplash and showSplashActivity make it
                // visible again.
                parent?.visibility = View.GONE
            }
        }
        if (splashAd?.isAdReady == true) {
            splashAd!!.setAdListener(splashListener)
            showSplash(activity, parent)
            return
        }
        splashAd = createSplashAd(activity, splashListener)
        splashAd?.loadAd()
    }

    /**
     * Does not load anything: it expects a loaded splashAd, for example from loadHotSplash or
     * loadCachedSplash. With a null field nothing is shown and no callback fires. Unlike
     * showSplash, it keeps the container's existing children.
     */
    fun showSplashActivity(activity: Activity, parent: ViewGroup?) {
        splashAd?.setAdListener(object : ATSplashAdListener {
            override fun onAdLoaded(isTimeout: Boolean) {}
            override fun onAdLoadTimeout() {
                YbAppTool.log("YbAdSplash", "showSplashActivity onAdLoadTimeout")
                callback?.onSplashFailed()
            }
            override fun onNoAdError(error: AdError) {
                YbAppTool.log("YbAdSplash", "showSplashActivity onNoAdError: $error")
                callback?.onSplashFailed()
            }
            override fun onAdShow(info: ATAdInfo) {
                YbAdTool.appAdUploadCount(activity, info)
                preloadSplash(activity)
                if (parent != null) OaidOverlay.attachOverlay(activity, parent)
            }
            override fun onAdClick(info: ATAdInfo) {}
            override fun onAdDismiss(info: ATAdInfo, adExtra: ATSplashAdExtraInfo) {
                callback?.onSplashClosed()
                callback = null
            }
        })
        parent?.visibility = View.VISIBLE
        // post queues the show on the container's message queue, so it runs after the visibility
        // change above.
        parent?.post { splashAd?.show(activity, parent) }
    }

    fun release() {}

    private fun createSplashAd(context: Context, splashListener: ATSplashAdListener): ATSplashAd {
        val ad = ATSplashAd(context, YbAdTopOnConfig.toponOpenPlacementID, splashListener, 5000)
        setSizeExtra(context, ad)
        return ad
    }

    private fun showSplash(activity: Activity, parent: ViewGroup?) {
        // Clears earlier content so the ad is the only view in the container.
        parent?.removeAllViews()
        parent?.visibility = View.VISIBLE
        parent?.post { splashAd?.show(activity, parent) }
    }

    /**
     * Passes the full screen pixel size as the key_width and key_height local extras before the ad
     * loads.
     */
    fun setSizeExtra(context: Context, atSplashAd: ATSplashAd) {
        val screenSize = getScreenSize(context)
        val localExtra = mutableMapOf<String, Any?>()
        localExtra["key_width"] = screenSize.x
        localExtra["key_height"] = screenSize.y
        atSplashAd.setLocalExtra(localExtra)
    }

    /**
     * On Android R and later it reads the current window bounds; earlier versions read the
     * display's real size, which includes system decoration areas.
     */
    fun getScreenSize(context: Context): Point {
        val size = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowBounds = windowManager.currentWindowMetrics.bounds
            size.set(windowBounds.width(), windowBounds.height())
        } else {
            windowManager.defaultDisplay.getRealSize(size)
        }
        return size
    }

    /**
     * Holder object makes the single instance get created on the first getInstance call.
     */
    private object SingletonHolder {
        val instance = YbAdTopOnSplashManager()
    }

    companion object {
        fun getInstance(): YbAdTopOnSplashManager = SingletonHolder.instance
    }
}
