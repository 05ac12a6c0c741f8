/*
 * Robolectric tests that drive the ad helpers against an SDK that AdTestBase starts for each test
 * with every ad switch on. Results are read from the page's ad container, the interstitial
 * manager's showing flag, started activities, dialogs and log output. Time moves only when idle is
 * called, so each assertion sits at a known point on the main looper's clock. A pair such as
 * idle(100) then idle(1000) first catches an ad while it is on screen, then catches its close and
 * completion. Work on other threads (reward preload, network calls, the launch flow) is awaited
 * with waitFor, which polls for up to ten seconds.
 */
package com.pelbenor.uibaseads

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd
import com.orhanobut.logger.Logger
import com.pelbenor.uibase.base.BaseActivity
import com.pelbenor.uibase.utils.YbLog
import com.pelbenor.uibase.utils.YbSpHelper
import com.pelbenor.uibaseads.toponad.InsertAdManager
import com.pelbenor.uibaseads.toponad.YbAdSplashShowActivity
import com.pelbenor.uibaseads.toponad.YbAdTopOnConfig
import com.pelbenor.uibaseads.toponad.YbAdTopOnSplashManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = TestAdApp::class)
class YbAdToolTest : AdTestBase() {
    /**
     * A getter, not a stored value, so each read gives the manager's flag at that moment.
     */
    private val insertShowing get() = InsertAdManager.getInstance().showing

    /**
     * True only when the container exists, is on screen, and has as its first child a TextView
     * with the ad label. A container that is hidden between two splash blocks gives false.
     */
    private fun adIn(box: FrameLayout?) = box != null && box.isShown && (box.getChildAt(0) as? TextView)?.text == "广告"

    @Test
    fun nativeAdFillsTheContainerOnceAndGoesOnDestroy() {
        YbAdTool.showADNative("tabone", page, page.box)
        idle(100)
        val adView = page.box.getChildAt(0) as ATNativeAdView
        assertTrue(adView.isShown)
        assertEquals("广告", (adView.getChildAt(0) as TextView).text)
        // A second call with the same key and container must leave exactly one child, so a repeat
        // show replaces or keeps the view instead of stacking a new one.
        YbAdTool.showADNative("tabone", page, page.box)
        idle(100)
        assertEquals(1, page.box.childCount)
        // Destroying the view is expected to remove it from its parent, which leaves the container
        // empty.
        YbAdTool.destroyNativeAd(adView)
        assertEquals(0, page.box.childCount)
    }

    @Test
    fun interstitialCompletesOnCloseAndEveryThirdCallShowsOne() {
        var done = 0
        // At 100 ms the insert is on screen but the completion has not run. By 1100 ms the close
        // has run it once.
        YbAdTool.showADInsertComplete("insert", page) { done++ }
        idle(100)
        assertTrue(insertShowing)
        assertEquals(0, done)
        idle(1000)
        assertEquals(1, done)
        // With a frequency of 3, done goes from 1 to 3 with no idle in between. The first two
        // calls complete at once without an ad; only the third shows an insert, and only its close
        // brings done to 4.
        repeat(3) { YbAdTool.showADInsertComplete("every3", page, 3) { done++ } }
        assertEquals(3, done)
        idle(100)
        assertTrue(insertShowing)
        idle(1000)
        assertEquals(4, done)
    }

    @Test
    fun tabChangeShowsAnInterstitial() {
        YbAdTool.showTabChangeInsert(page)
        idle(100)
        assertTrue(insertShowing)
        // By 1100 ms the tab-change insert has closed by itself, so the flag is back to false.
        idle(1000)
        assertFalse(insertShowing)
    }

    /** Opens a first and a second tracked page; the second is the one the tab-detail insert is for. */
    private fun secondLevelPages(): Pair<ActivityController<DetailPage>, ActivityController<DetailPage>> {
        // Pages that earlier test classes left open still count; a fresh process starts with none.
        BaseActivity::class.java.getDeclaredField("activityDepth").apply { isAccessible = true }.setInt(null, 0)
        // Both pages are set up in order after the depth reset, and the test expects the insert
        // only on the second one.
        return Robolectric.buildActivity(DetailPage::class.java).setup() to Robolectric.buildActivity(DetailPage::class.java).setup()
    }

    @Test
    fun enteringASecondLevelPageShowsTheTabDetailInsert() {
        val (first, second) = secondLevelPages()
        // Nothing at 700 ms but a show by 900 ms, so the insert is expected between those points
        // after the pages open.
        idle(700)
        assertEquals(emptyList<String>(), second.get().events)
        idle(200)
        assertEquals(listOf("show"), second.get().events)
        assertEquals(listOf("shown"), second.get().part.events)
        idle(1000)
        // Show, close and end reach the page in that order. The fragment hears shown and closed
        // but no loaded event, and the first page hears nothing.
        assertEquals(listOf("show", "close", "end"), second.get().events)
        assertEquals(listOf("shown", "closed"), second.get().part.events)
        assertEquals(emptyList<String>(), first.get().events)
        second.destroy()
        first.destroy()
    }

    @Test
    fun aTabDetailInsertThatIsNeverReadyReportsAFailure() {
        val placement = YbAdTopOnConfig.toponInsertPlacementID
        // A placement id that never loads forces the retry path. The finally block puts the real
        // id back so later tests in this process use it.
        YbAdTopOnConfig.toponInsertPlacementID = "never-loaded"
        try {
            val (first, second) = secondLevelPages()
            idle(2000) // the first try after 800 ms, the last one a second later
            // After all tries fail, the page gets a single fail followed by end, the fragment gets
            // failed, and no insert is left showing.
            assertEquals(listOf("fail", "end"), second.get().events)
            assertEquals(listOf("failed"), second.get().part.events)
            assertFalse(insertShowing)
            second.destroy()
            first.destroy()
        } finally {
            YbAdTopOnConfig.toponInsertPlacementID = placement
        }
    }

    @Test
    fun fullScreenInsertCompletesOnClose() {
        var done = 0
        YbAdTool.showADFullInsert("full", page) { done++ }
        idle(100)
        assertEquals(0, done)
        idle(1000)
        assertEquals(1, done)
    }

    @Test
    fun coldSplashInAViewShowsBothBlocksThenCompletes() {
        var shown = 0
        var done = 0
        // The first lambda counts each block shown, and the second is the completion.
        YbAdTool.showCodeFSplashByView(page, page.box, { shown++ }) { done++ }
        idle(100)
        assertTrue(adIn(page.box))
        idle(1000)
        // At 1100 ms the first block has closed and the container is hidden. The second block is
        // in it by 1500 ms, so shown is 2, and done stays 0 until that block closes by 2500 ms.
        assertFalse(page.box.isShown)
        idle(400)
        assertTrue(adIn(page.box))
        assertEquals(2, shown)
        assertEquals(0, done)
        idle(1000)
        assertEquals(1, done)
    }

    @Test
    fun coldSplashPageShowsFirstThenSecondBlockOrOnlyTheSecond() {
        var done = 0
        YbAdTool.showCodeFSplash(page) { done++ }
        idle(100)
        // showCodeFSplash only asks for the splash page. openStarted builds that page from the
        // recorded intent, and the ads are checked inside its container.
        val splash = openStarted(YbAdSplashShowActivity::class.java)
        val box: FrameLayout = splash.findViewById(R.id.container)
        idle(100)
        assertTrue(adIn(box))
        idle(1000)
        assertFalse(box.isShown)
        idle(600)
        assertTrue(adIn(box))
        assertEquals(0, done)
        idle(1000)
        assertEquals(1, done)
        assertTrue(splash.isFinishing)

        // switches replaces the whole config map, so from here only the second-block switch is on.
        switches(YbAdTool.code_splash_two_key)
        YbAdTool.showCodeFSplash(page) { done++ }
        val onlySecond = openStarted(YbAdSplashShowActivity::class.java)
        // With the first block off, the page is started with the skip-first extra set. It shows
        // the second block within 600 ms and finishes once that block closes.
        assertTrue(onlySecond.intent.getBooleanExtra(YbAdTool.SPLASH_SKIP_FIRST_KEY, false))
        idle(600)
        assertTrue(adIn(onlySecond.findViewById(R.id.container)))
        idle(1000)
        assertEquals(2, done)
        assertTrue(onlySecond.isFinishing)
    }

    @Test
    fun returningFromTheBackgroundShowsTheHotSplash() {
        pageController.pause().stop()
        idle()
        // Stopping the page alone must start nothing; the hot splash is expected only when the
        // page comes back.
        assertNull(shadowOf(app).nextStartedActivity)
        pageController.start().resume()
        idle(100)
        val splash = openStarted(YbAdSplashShowActivity::class.java)
        idle(100)
        assertTrue(adIn(splash.findViewById(R.id.container)))
        assertFalse(splash.isFinishing)
        idle(1000)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aHotSplashThatFailsClosesItsPage() {
        val splash = Robolectric.buildActivity(YbAdSplashShowActivity::class.java).setup().get()
        // The test fires the failure on the callback that the opened page is expected to have set
        // on the manager. The page must start finishing at once, with no idle needed.
        YbAdTopOnSplashManager.getInstance().callback!!.onSplashFailed()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun rewardTipCountdownConfirmsAndCloseRejects() {
        // The reward ad preloads off the main thread, so the test waits for it before showing.
        waitFor { ATRewardVideoAutoAd.isAdReady("test-reward") }
        val reward = Recorder()
        YbAdTool.showADRewardWithTip("reward", page, reward)
        val tip = ShadowDialog.getLatestDialog()
        // At 2500 ms the tip dialog is still up and nothing is reported. By 3100 ms it has closed
        // by itself and the reward ad starts, and by 4100 ms show and reward:true are in.
        idle(2500)
        assertTrue(tip.isShowing)
        assertEquals(emptyList<String>(), reward.events)
        idle(600)
        assertFalse(tip.isShowing)
        idle(1000)
        assertEquals(listOf("show", "reward:true"), reward.events)

        YbAdTool.showADRewardWithTip("reward", page, reward)
        val closed = ShadowDialog.getLatestDialog()
        // The same recorder is reused. Closing the tip must add nothing, even 5 s later: no show,
        // reward or fail, so the size stays 2.
        closed.findViewById<View>(R.id.yb_reward_tip_close)!!.performClick()
        idle(5000)
        assertFalse(closed.isShowing)
        assertEquals(2, reward.events.size)
    }

    @Test
    fun rewardWithoutTipReportsShowThenReward() {
        waitFor { ATRewardVideoAutoAd.isAdReady("test-reward") }
        val reward = Recorder()
        YbAdTool.showReward("reward", page, reward)
        idle(100)
        // Without a tip, show is reported by 100 ms, and reward:true follows once the ad closes by
        // 1100 ms.
        assertEquals(listOf("show"), reward.events)
        idle(1000)
        assertEquals(listOf("show", "reward:true"), reward.events)
    }

    @Test
    fun coldStartInsertsRunFirstThenSecond() {
        var done = 0
        YbAdTool.showCodeFInsert { done++ }
        // Nothing is showing at 1100 ms. An insert is up by 1700 ms, and the completion runs once
        // it closes by 2700 ms.
        idle(1100)
        assertFalse(insertShowing)
        assertEquals(0, done)
        idle(600)
        assertTrue(insertShowing)
        idle(1000)
        assertEquals(1, done)
    }

    @Test
    fun completionsRunWithoutAnAdWhenSwitchesAreOffOrTheSdkIsNotStarted() {
        // setUp runs at the start of each round: the first round clears every switch, and the
        // second marks the SDK as not started.
        for (setUp in listOf({ switches() }, { YbAdTopOnConfig.isInitSuccess = false })) {
            setUp()
            var done = 0
            val reward = Recorder()
            YbAdTool.showCodeFSplash(page) { done++ }
            YbAdTool.showCodeFSplashByView(page, page.box) { done++ }
            YbAdTool.showADInsertComplete("insert", page) { done++ }
            YbAdTool.showADFullInsert("full", page) { done++ }
            YbAdTool.showCodeFInsert { done++ }
            YbAdTool.showReward("reward", page, reward)
            YbAdTool.showADNative("tabone", page, page.box)
            // All five calls that take a completion run it at once, before any idle. Reward
            // reports only reward:true, and native adds nothing.
            assertEquals(5, done)
            assertEquals(listOf("reward:true"), reward.events)
            // After 3 s of idling nothing more has run: no extra completion, no view, no insert
            // and no started page.
            idle(3000)
            assertEquals(5, done)
            assertEquals(0, page.box.childCount)
            assertFalse(insertShowing)
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }

    @Test
    fun launchPageStartsAdsFromTheSettingsAndHandsOnAfterTheColdSplash() {
        YbSpHelper.setAgreement(app)
        // With the flag false, the launch page has to start the SDK itself from the settings' ids.
        YbAdTopOnConfig.isInitSuccess = false
        val launch = Robolectric.buildActivity(LaunchPage::class.java).setup().get()
        // Registration and config requests fail here (no backend); the flow goes on without them.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(YbAdTopOnConfig.isInitSuccess)
        assertEquals("test-splash", YbAdTopOnConfig.toponOpenPlacementID)
        val splash = openStarted(YbAdSplashShowActivity::class.java)
        idle(100)
        assertTrue(adIn(splash.findViewById(R.id.container)))
        assertEquals(0, launch.agreed)
        // The hand-over runs once, and only after the splash has closed, somewhere within these 3
        // s.
        idle(3000)
        assertEquals(1, launch.agreed)
    }

    @Test
    fun failedRevenueUploadIsTriedThreeTimes() {
        // Adapters are cleared before initMyLog, so the log counts below come from this test's
        // logger setup only.
        Logger.clearLogAdapters()
        YbLog.initMyLog()
        fun logged(text: String) = ShadowLog.getLogs().count { text in it.msg }
        YbAdTool.appAdUploadCount(app, ATAdInfo("test-insert"))
        // Without a registered user every upload fails, whether or not a backend answers.
        waitFor { logged("收益上传 请求") == 3 }
        idle()
        assertEquals(3, logged("收益上传 开始请求"))
    }
}
