package com.pelbenor.uibaseads

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.pelbenor.uibase.base.BaseActivity
import com.pelbenor.uibase.databinding.BaseFragmentContainLayoutBinding
import com.pelbenor.uibase.ybkj.YbAppTool
import com.pelbenor.uibase.ybkj.YbUserTool
import com.pelbenor.uibaseads.toponad.YbAdInit
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** The application as MyApplication builds on it, with the library's own Koin modules. */
class TestAdApp : YbAdApplication()

/** A page with one FrameLayout for ads. */
class AdPage : AppCompatActivity() {
    lateinit var box: FrameLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        box = FrameLayout(this)
        setContentView(box)
    }
}

/** A plain fragment that hears the tab-detail insert as an AdLifecycleListener (clicks left out). */
class ListenerPart : Fragment(), AdLifecycleListener {
    val events = mutableListOf<String>()
    override fun onAdLoaded() { events += "loaded" }
    override fun onAdShown() { events += "shown" }
    override fun onAdClicked() {}
    override fun onAdClosed() { events += "closed" }
    override fun onAdFailed() { events += "failed" }
}

/** A base-library page that records its tab-detail insert events, with a plain listener as its current part. */
class DetailPage : BaseActivity<BaseFragmentContainLayoutBinding>() {
    val events = mutableListOf<String>()
    val part = ListenerPart()
    override val currFragment: Fragment get() = part
    override fun onActivityCreated(savedInstanceState: Bundle?) {}
    override fun onTabDetailInsertAdShow() { events += "show" }
    override fun onTabDetailInsertAdClose() { events += "close" }
    override fun onTabDetailInsertAdEnd() { events += "end" }
    override fun onTabDetailInsertAdFail() { events += "fail" }
    override fun onTabDetailInsertAdNotShow() { events += "notShow" }
}

/** The launch page as AppLauchActivity builds on it; counts the hand-overs. */
class LaunchPage : YbAdLauchActivity<BaseFragmentContainLayoutBinding>() {
    var agreed = 0
    override fun userDiDAgree() { agreed++ }
}

class Recorder : YbAdShowCompleteInterface {
    val events = mutableListOf<String>()
    override fun adShowSuccess() { events += "show" }
    override fun adShowFail() { events += "fail" }
    override fun adShowClose() { events += "close" }
    override fun adRewardSuccess(complete: Boolean) { events += "reward:$complete" }
}

/** Opens the page the last startActivity asked for. */
fun <T : Activity> openStarted(type: Class<T>): T = Robolectric.buildActivity(
    type, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()

/** Runs the main looper's tasks due within the next [ms] milliseconds. */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** For work on other threads (network, IO coroutines): idles the main looper until [done]. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
}

/** Ad switches as the backend's config hands them over, the SDK started, and one ad page. */
abstract class AdTestBase {
    val app get() = RuntimeEnvironment.getApplication()
    lateinit var pageController: ActivityController<AdPage>
    val page get() = pageController.get()

    fun switches(vararg on: String) {
        YbUserTool.adConfig = on.associateWith { 1 }
    }

    @Before
    fun startAds() {
        // The device has an id and is online.
        // (Android answers System.getString(ANDROID_ID) from Secure; Robolectric keeps them apart.)
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, internet)
        switches(YbAdTool.code_splash_key, YbAdTool.code_splash_two_key, YbAdTool.hot_splash_key,
            YbAdTool.code_insert_key, YbAdTool.code_insert_two_key, YbAdTool.tab_insert_key,
            YbAdTool.tab_insert_detail_key, "tabone", "insert", "every3", "full", "reward")
        // The managers init once per process, so every test starts the SDK with the settings' ids.
        fun id(name: String) = YbAppTool.getExtValue(app, "YB_TOPON_$name")
        YbAdInit(app, id("APP_ID"), id("APP_KEY"), id("SPLASH_ID"), id("SPLASH_TWO_ID"), id("INSERT_ID"),
            id("NATIVE_ID"), id("REWARD_ID"), id("FULL_ID"))
        pageController = Robolectric.buildActivity(AdPage::class.java).setup()
        idle()
    }

    @After
    fun stopAds() {
        YbAdTool.destroyAllNativeAds()
        stopKoin()
    }
}
