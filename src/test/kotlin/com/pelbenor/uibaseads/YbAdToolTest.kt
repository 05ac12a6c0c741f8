package com.pelbenor.uibaseads

import com.anythink.nativead.api.ATNativeAdView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestAdApp::class)
class YbAdToolTest : AdTestBase() {

    @Test
    fun nativeAdFillsTheContainerOnceAndGoesOnDestroy() {
        YbAdTool.showADNative("tabone", page, page.box)
        idle(100)
        val adView = page.box.getChildAt(0) as ATNativeAdView
        assertTrue(adView.isShown)
        assertEquals("广告", (adView.getChildAt(0) as TextView).text)
        YbAdTool.showADNative("tabone", page, page.box)
        idle(100)
        assertEquals(1, page.box.childCount)
        YbAdTool.destroyNativeAd(adView)
        assertEquals(0, page.box.childCount)
    }
}
