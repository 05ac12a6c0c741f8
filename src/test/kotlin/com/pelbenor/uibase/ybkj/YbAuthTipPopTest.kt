/*
 * Checks that YbAuthTipPop, shown with popShow, is added to the activity's content view with its
 * title and description filled in. Neither a tap on it nor the back button removes or hides it.
 */
package com.pelbenor.uibase.ybkj

import android.view.View
import android.widget.TextView
import com.pelbenor.uibase.R
import com.pelbenor.uibase.idle
import com.pelbenor.uibase.openPage
import com.pelbenor.uibase.ybkj.tip.YbAuthTipPop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YbAuthTipPopTest {

    @Test
    fun popShowPutsTheTipOverThePageAndOnlyCodeDismissesIt() {
        val activity = openPage()
        val pop = YbAuthTipPop(activity, "相册权限", "用于读取您选择的图片")
        pop.popShow(activity)
        idle()
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)
        assertTrue(pop.parent === content)
        assertEquals("相册权限", pop.findViewById<TextView>(R.id.textname).text.toString())
        assertEquals("用于读取您选择的图片", pop.findViewById<TextView>(R.id.textshow).text.toString())
        pop.performClick()
        // Back goes through the OnBackPressedDispatcher, the same path a system back press takes.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(pop.parent === content)
        assertEquals(View.VISIBLE, pop.visibility)
    }
}
