/*
 * Tests the about page and the web page, each started with a reading callback, inside withKoin so
 * their dependencies resolve. followStart launches the activity that the starting page recorded.
 * idle with a millisecond count moves the clock forward, so the five-second reading report can be
 * checked on both sides of its deadline.
 */
package com.pelbenor.uibase.ybkj

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import com.pelbenor.uibase.R
import com.pelbenor.uibase.app
import com.pelbenor.uibase.followStart
import com.pelbenor.uibase.idle
import com.pelbenor.uibase.openPage
import com.pelbenor.uibase.page
import com.pelbenor.uibase.utils.YbToast
import com.pelbenor.uibase.withKoin
import com.pelbenor.uibase.ybkj.about.YbAboutFragment
import com.pelbenor.uibase.ybkj.web.YbWebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.pelbenor.uibase.base.FragmentContainActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class YbPagesTest {

    @Test
    fun aboutPageLinksCopiesTheEmailAndReportsReading() = withKoin {
        YbToast.init(app)
        val host = openPage()
        var reads = 0
        YbAboutFragment.start(host) { reads++ }
        val about = followStart(host)
        val email = about.findViewById<TextView>(R.id.aboutEmailText)
        // The email shown on the page comes from YbAppTool.getAppEmail.
        assertEquals(YbAppTool.getAppEmail(app), email.text.toString())
        // Tapping the email row copies its text to the clipboard and shows a toast. The toast can
        // only appear because YbToast was initialised above.
        about.findViewById<View>(R.id.aboutEmail).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(email.text.toString(), clip.getItemAt(0).text.toString())
        assertEquals("邮箱已复制", ShadowToast.getTextOfLatestToast())

        about.findViewById<View>(R.id.aboutYs).performClick()
        val web = followStart(about)
        assertTrue(web.page is YbWebFragment)
        // The privacy link opens a web page that loads the URL stored under the
        // YB_PRIVACY_POLICY_URL ext key, titled with the page name.
        assertEquals(YbAppTool.getExtValue(app, "YB_PRIVACY_POLICY_URL"), shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals("隐私政策", web.findViewById<TextView>(R.id.tvTitle).text.toString())

        // At 4.9 s nothing has been reported yet. Another 0.2 s takes the clock past the 5 s mark,
        // and reads becomes 1.
        idle(4900)
        assertEquals(0, reads)
        idle(200)
        assertEquals(1, reads)
        // A page left before five seconds reports nothing.
        YbAboutFragment.start(host) { reads++ }
        // The page is built and destroyed before any time passes. Its report must not fire even
        // after 6 s.
        Robolectric.buildActivity(FragmentContainActivity::class.java, shadowOf(host).nextStartedActivity).setup().destroy()
        idle(6000)
        assertEquals(1, reads)
    }

    @Test
    fun webPageLoadsShowsProgressAndReportsReading() = withKoin {
        val host = openPage()
        var reads = 0
        YbWebFragment.start(host, "协议", "http://127.0.0.1:18923/pages/x.html") { reads++ }
        val page = followStart(host)
        val webView = page.findViewById<WebView>(R.id.webView)
        val shadow = shadowOf(webView)
        assertEquals("http://127.0.0.1:18923/pages/x.html", shadow.lastLoadedUrl)
        val bar = page.findViewById<ProgressBar>(R.id.progressBar)
        // A progress value below 100 shows the bar with that value, and 100 hides it.
        shadow.webChromeClient.onProgressChanged(webView, 40)
        assertEquals(40, bar.progress)
        assertEquals(View.VISIBLE, bar.visibility)
        shadow.webChromeClient.onProgressChanged(webView, 100)
        assertEquals(View.GONE, bar.visibility)
        shadow.webViewClient.onPageFinished(webView, shadow.lastLoadedUrl)
        // Two onPageFinished calls for the same URL still produce a single report after 5 s.
        shadow.webViewClient.onPageFinished(webView, shadow.lastLoadedUrl)
        idle(5000)
        assertEquals(1, reads)
    }
}
