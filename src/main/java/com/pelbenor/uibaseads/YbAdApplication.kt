/*
 * Application base that tracks the current activity through lifecycle callbacks and starts Koin
 * with the modules from koinModules. It shows a warm-start splash when the app returns from the
 * background. A started-activity counter marks the app as in the background when it drops to zero
 * outside a configuration change, and the next start that raises it to one calls showHotSplash.
 * The splash page opens at once if its ad is ready, or otherwise only after a load reports
 * success.
 */
package com.pelbenor.uibaseads

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.pelbenor.uibase.utils.YbLog
import com.pelbenor.uibase.utils.YbToast
import com.pelbenor.uibase.ybkj.YbAppModule
import com.pelbenor.uibase.ybkj.YbAppTool
import com.pelbenor.uibase.ybkj.YbLauchActivity
import com.pelbenor.uibaseads.toponad.SplashCallback
import com.pelbenor.uibaseads.toponad.YbAdSplashShowActivity
import com.pelbenor.uibaseads.toponad.YbAdTopOnSplashManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import java.lang.ref.WeakReference

/**
 * 广告应用基类：记录当前 Activity，启动 Koin，初始化日志与 Toast，注册二级页面插屏监听，
 * 应用从后台回到前台时展示热启动开屏。
 */
open class YbAdApplication : Application() {

    /** Started activities; 0 means the app is in the background. */
    private var startedCount = 0
    private var inBackground = false

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(lifecycleCallbacks)
        startKoin {
            androidContext(this@YbAdApplication)
            // koinModules is open, so a subclass's list is the one Koin starts with.
            modules(koinModules())
        }
        YbLog.initMyLog()
        YbToast.init(this)
        YbAdTool.initTabDetailAdListener()
    }

    /** Koin 模块，子类覆盖时需声明全部通过 Koin 获取的对象 */
    open fun koinModules(): List<Module> = listOf(YbAppModule.netModule, YbAppModule.viewModule)

    /** 热启动开屏：广告就绪且开关开启时打开开屏页，开屏广告未就绪时先加载，加载成功再打开 */
    private fun showHotSplash(activity: Activity) {
        // The launch page and the splash page run their own splash.
        if (activity is YbLauchActivity<*> || activity is YbAdSplashShowActivity) return
        // Both the general ad readiness and the hot-splash switch must pass; otherwise the skip is
        // logged and no splash is shown.
        if (!YbAdTool.isAdReady(activity) || !YbAdTool.checkADOpen(YbAdTool.hot_splash_key, activity)) {
            YbAdTool.logAdSkip("热启动开屏", YbAdTool.hot_splash_key, activity.javaClass.simpleName, "广告未就绪或开关关闭")
            return
        }
        val splash = YbAdTopOnSplashManager.getInstance()
        if (splash.isAdReady()) {
            startHotSplash(activity)
            return
        }
        // The splash page opens only from onSplashLoaded; a failed or closed load leaves the user
        // on the current page.
        splash.callback = object : SplashCallback {
            override fun onSplashLoaded() {
                startHotSplash(activity)
            }
            override fun onSplashFailed() {}
            override fun onSplashClosed() {}
        }
        splash.loadHotSplash(activity)
    }

    private fun startHotSplash(activity: Activity) {
        YbAppTool.log("YbAdApplication", "热启动开屏, 页面=${activity.javaClass.simpleName}")
        activity.startActivity(Intent(activity, YbAdSplashShowActivity::class.java))
    }

    private val lifecycleCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Both creation and resume update current, so the page in front wins again after the
            // user returns from another page.
            current = WeakReference(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            // Example: going from page A to page B starts B (count 2) before A stops (count 1), so
            // the count does not reach zero inside the app.
            startedCount++
            if (startedCount == 1 && inBackground) {
                inBackground = false
                showHotSplash(activity)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            current = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            startedCount--
            // A rotation stops and restarts the page without leaving the app.
            if (startedCount == 0 && !activity.isChangingConfigurations) inBackground = true
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            // Cleared only when the destroyed page is the one held, so destroying a page further
            // back keeps the front page.
            if (current?.get() === activity) current = null
        }
    }

    companion object {
        /**
         * A weak reference, so holding the current page does not keep a finished activity alive.
         */
        private var current: WeakReference<Activity>? = null

        /** 当前 Activity（最近创建或恢复且未销毁的页面） */
        fun currentActivity(): Activity? = current?.get()
    }
}
