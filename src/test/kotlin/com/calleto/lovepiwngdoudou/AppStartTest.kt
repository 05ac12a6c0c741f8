/*
 * Starts the app through AppDriver under MyApplication, with RealTabHost and RealTabSpec in place
 * of Robolectric's TabHost shadows. It follows what a user sees: the consent dialog, the pages its
 * links and buttons start, the splash, and the four-tab main screen. Each test gets a fresh
 * driver, whose init marks the network as online and starts the backend server; stop shuts the
 * server down and stops Koin. The started helper takes queued start intents from the application
 * shadow, and open hosts each one in FragmentContainActivity and idles the main looper so the
 * fragment is attached before any assertion.
 */
package com.calleto.lovepiwngdoudou

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.beads.HomeFragment
import app.drawing.TypesFragment
import com.pelbenor.uibase.R
import com.pelbenor.uibase.base.FragmentContainActivity
import com.pelbenor.uibase.utils.YbSpHelper
import com.pelbenor.uibase.widget.tab.SimpleMenuItem
import com.pelbenor.uibase.ybkj.YbAppTool
import com.pelbenor.uibase.ybkj.about.YbAboutFragment
import com.pelbenor.uibase.ybkj.web.YbWebFragment
import com.pelbenor.uibaseads.toponad.InsertAdManager
import com.pelbenor.uibaseads.toponad.YbAdSplashShowActivity
import fourthtab.FourthTabFragment
import gallery.ToolsMainFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The app from its own start: the manifest's Application and launcher, with the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MyApplication::class, shadows = [RealTabHost::class, RealTabSpec::class])
class AppStartTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own server and network
     * setup before any activity launches.
     */
    private val driver = AppDriver()

    @After
    fun stop() = driver.stop()

    /**
     * Pops one queued start intent, or returns null when none is left.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun fragmentOf(page: FragmentContainActivity) =
        page.supportFragmentManager.findFragmentById(page.mViewBinding.appRoot.id)

    private fun open(intent: android.content.Intent) =
        Robolectric.buildActivity(FragmentContainActivity::class.java, intent).setup().get().also { driver.idle() }

    @Test
    fun firstStartAsksForConsentAndItsLinksOpenTheAgreements() {
        val launch = driver.launch()
        val dialog = driver.dialogOf(launch)!!
        assertTrue(dialog.isShowing)
        // The consent text is found by position, as the second child of the confirm button's
        // grandparent, so a change to that layout breaks this lookup.
        val title = (dialog.findViewById<View>(R.id.btnConfirm).parent.parent as ViewGroup).getChildAt(1) as TextView
        val links = (title.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        assertEquals(2, links.size)
        links.forEach { it.onClick(title) }
        // Both span clicks queue their starts before either page is opened. The URLs are compared
        // sorted, so the order of the two starts does not matter.
        val urls = listOf(started(), started()).map { open(it) }.map { page ->
            assertTrue(fragmentOf(page) is YbWebFragment)
            shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl
        }
        assertEquals(listOf("YB_USER_AGREEMENT_URL", "YB_PRIVACY_POLICY_URL").map { YbAppTool.getExtValue(launch, it) }.sorted(), urls.sorted())
        // Reading the agreements alone must not register the user with the backend.
        assertTrue(driver.server.requests().none { "saveAppUserInfo" in it })
    }

    @Test
    fun disagreeClosesTheApp() {
        val launch = driver.launch()
        driver.dialogOf(launch)!!.findViewById<View>(R.id.btnCancel).performClick()
        driver.idle()
        // Cancel finishes the launcher, stores no agreement and starts no other page.
        assertTrue(launch.isFinishing)
        assertFalse(YbSpHelper.isAgreement(launch))
        assertNull(started())
    }

    @Test
    fun agreeRegistersFetchesTheConfigRunsTheSplashAndOpensTheMainScreen() {
        val launch = driver.launch()
        val pages = mutableListOf<String>()
        val main = driver.agree(launch) { pages += it.javaClass.simpleName }
        assertEquals(listOf("YbAdSplashShowActivity", "MainActivity"), pages)
        assertTrue(YbSpHelper.isAgreement(launch))
        // Each recorded request line is cut down to its path. For example, "POST
        // /ad/getAdConfig?x=1 HTTP/1.1" gives "/ad/getAdConfig".
        val paths = driver.server.requests().map { it.substringAfter(' ').substringBefore('?').substringBefore(' ') }
        assertTrue(paths.toString(), listOf("/user/saveAppUserInfo", "/ad/getAdConfig", "/block/queryBlockArea").all { it in paths })
        assertTrue(launch.isFinishing)
        // The four tab indicators exist because RealTabHost lets the framework's TabHost build
        // them.
        assertEquals(4, main.mViewBinding.tabHost.tabWidget.childCount)
        assertTrue(main.supportFragmentManager.findFragmentByTag("0") is HomeFragment)
    }

    @Test
    fun aSecondStartSkipsTheDialog() {
        driver.agree(driver.launch())
        val again = driver.launch()
        // The first run stored the agreement, so the second launch shows no dialog and goes
        // straight on to the main screen at tab 0.
        assertNull(driver.dialogOf(again))
        assertTrue(driver.follow(MainActivity::class.java).mViewBinding.tabHost.currentTab == 0)
    }

    /**
     * Samples one pixel of the tab's left compound drawable, at the horizontal centre and a sixth
     * of the way down.
     */
    private fun iconColour(main: MainActivity, tab: Int): Int {
        val icon = main.mViewBinding.tabHost.tabWidget.getChildTabViewAt(tab).findViewById<SimpleMenuItem>(R.id.ivTabIcon)
        val bitmap = (icon.compoundDrawables[0] as BitmapDrawable).bitmap
        // Every tab shape (circle, square, diamond, ring) is filled at this point.
        return bitmap.getPixel(bitmap.width / 2, bitmap.height / 6)
    }

    @Test
    fun switchingTabsShowsEachPageSwitchesTheIconsAndAsksForTheTabInterstitial() {
        val main = driver.agree(driver.launch())
        val widget = main.mViewBinding.tabHost.tabWidget
        val pages = listOf(HomeFragment::class.java, TypesFragment::class.java, ToolsMainFragment::class.java, FourthTabFragment::class.java)
        // The order visits tabs 1, 2 and 3 and then returns to 0, so each click is a real tab
        // change that must raise the interstitial.
        for (tab in listOf(1, 2, 3, 0)) {
            driver.idle(1500)
            widget.getChildTabViewAt(tab).performClick()
            driver.idle(100)
            // The interstitial must already be showing 100 ms after the click.
            assertTrue("tab-change interstitial after tab $tab", InsertAdManager.getInstance().showing)
            assertEquals(tab, main.mViewBinding.tabHost.currentTab)
            val shown = main.supportFragmentManager.findFragmentById(R.id.contentLayout)
            assertTrue(pages[tab].isInstance(shown))
            // The chosen tab's icon must sample to the selected colour, and each of the other
            // three to the grey.
            assertEquals(Color.parseColor("#FF9434"), iconColour(main, tab))
            (0..3).filter { it != tab }.forEach { assertEquals(Color.parseColor("#929292"), iconColour(main, it)) }
        }
    }

    @Test
    fun mineTabEntriesOpenTheirPagesAndBackReturnsToTheTab() {
        val main = driver.agree(driver.launch())
        // Setting currentTab switches to the mine tab without a click. The 1500 ms idle comes
        // before the check that the ad container has children.
        main.mViewBinding.tabHost.currentTab = 3
        driver.idle(1500)
        val mine = main.supportFragmentManager.findFragmentById(R.id.contentLayout) as FourthTabFragment
        val ad = mine.mViewBinding.mineAdContainer
        assertTrue(ad.isShown && ad.childCount > 0)

        mine.mViewBinding.mineAbout.performClick()
        val about = open(started())
        assertTrue(fragmentOf(about) is YbAboutFragment)
        // Back on the about page finishes only that page, and the main screen stays on tab 3.
        about.onBackPressedDispatcher.onBackPressed()
        assertTrue(about.isFinishing)
        assertFalse(main.isFinishing)
        assertEquals(3, main.mViewBinding.tabHost.currentTab)

        // Both clicks run before either start is opened, as in the consent test, so the two pages
        // come off the queue together and their URLs are compared sorted.
        mine.mViewBinding.mineUserAgreement.performClick()
        mine.mViewBinding.minePrivacyPolicy.performClick()
        val urls = listOf(open(started()), open(started())).map {
            assertTrue(fragmentOf(it) is YbWebFragment)
            shadowOf(it.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl
        }
        assertEquals(listOf("YB_USER_AGREEMENT_URL", "YB_PRIVACY_POLICY_URL").map { YbAppTool.getExtValue(main, it) }.sorted(), urls.sorted())
    }
}
