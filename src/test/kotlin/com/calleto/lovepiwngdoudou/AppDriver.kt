package com.calleto.lovepiwngdoudou

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TabHost
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import backend.YbBackendServer
import com.pelbenor.uibase.R
import com.pelbenor.uibase.ybkj.YbAppTool
import com.pelbenor.uibaseads.toponad.YbAdSplashShowActivity
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.net.URI
import java.time.Duration

/**
 * Runs the app from its launcher as a user would: an online device, the backend stand-in on the
 * port of the base-URL setting, and every page the app starts opened in turn.
 */
class AppDriver {
    val app: Context get() = RuntimeEnvironment.getApplication()
    val server: YbBackendServer = YbBackendServer.start(URI(YbAppTool.getBaseUrl(app)).port, File("stubs/backend"))

    init {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, internet)
    }

    fun stop() {
        server.stop()
        stopKoin()
    }

    /** The launcher activity of the manifest, started as the home screen starts it. */
    fun launch(): AppLauchActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(AppLauchActivity::class.java, intent).setup().get().also { idle() }
    }

    fun dialogOf(activity: FragmentActivity): Dialog? =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog

    /** Taps 同意 in the consent dialog and follows the app to its main screen. */
    fun agree(launch: AppLauchActivity, onPage: (Activity) -> Unit = {}): MainActivity {
        dialogOf(launch)!!.findViewById<View>(R.id.btnConfirm).performClick()
        return follow(MainActivity::class.java, onPage)
    }

    /**
     * Opens each page the app starts (the splash page runs its ad until it closes) until [target]
     * opens. Network answers arrive on the main looper, so it is idled while waiting.
     */
    fun <T : Activity> follow(target: Class<T>, onPage: (Activity) -> Unit = {}): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            val intent: Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (intent == null) {
                idle(100); Thread.sleep(10); continue
            }
            val cls = Class.forName(intent.component!!.className)
            val page = Robolectric.buildActivity(cls as Class<Activity>, intent).setup().get()
            idle()
            onPage(page)
            if (target.isInstance(page)) return target.cast(page)!!
            if (page is YbAdSplashShowActivity) waitUntil { idle(100); page.isFinishing }
        }
        error("${target.simpleName} did not open")
    }

    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle(); Thread.sleep(10)
        }
    }

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}

/**
 * Robolectric's own TabHost shadow keeps tabs as data only (no indicator views); with these the
 * framework's TabHost and TabSpec run for real, as on a device.
 */
@Implements(TabHost::class)
class RealTabHost : ShadowViewGroup()

@Implements(TabHost.TabSpec::class)
class RealTabSpec
