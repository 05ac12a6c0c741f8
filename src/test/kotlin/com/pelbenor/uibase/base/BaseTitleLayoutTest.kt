/*
 * Checks under Robolectric that BaseTitleLayout takes its title, title colour, back text and right
 * text from an XML attribute set. It also checks that the right-side setters switch between text,
 * an image and a custom view, while one click listener stays on the right container. Each test
 * opens a page with openPage first, because the layout is built from an activity context. The back
 * test calls idle() so the work posted by the click runs before the activity is checked.
 */
package com.pelbenor.uibase.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelbenor.uibase.R
import com.pelbenor.uibase.idle
import com.pelbenor.uibase.openPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BaseTitleLayoutTest {

    @Test
    fun attributesFromXmlAndTheRightSideSetters() {
        val activity = openPage()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.customTitle, "关于我们")
            .addAttribute(R.attr.customTitleColor, "#FF0000")
            .addAttribute(R.attr.customBackText, "返回")
            .addAttribute(R.attr.customRightText, "保存")
            .build()
        val title = BaseTitleLayout(activity, attrs)
        val tvTitle = title.findViewById<TextView>(R.id.tvTitle)
        assertEquals("关于我们", tvTitle.text.toString())
        // The colour "#FF0000" parses to the opaque ARGB value 0xFFFF0000. toInt() turns that Long
        // literal into the negative Int that currentTextColor returns.
        assertEquals(0xFFFF0000.toInt(), tvTitle.currentTextColor)
        assertEquals("返回", title.findViewById<TextView>(R.id.tvBack).text.toString())
        val right = title.findViewById<View>(R.id.customRightFl)
        val tvRight = title.findViewById<TextView>(R.id.tvRight)
        assertEquals(View.VISIBLE, right.visibility)
        assertEquals("保存", tvRight.text.toString())

        var rightClicks = 0
        title.setRightClick { rightClicks++ }
        // The click goes to the customRightFl container rather than to tvRight, so the listener
        // set by setRightClick belongs to the container.
        right.performClick()
        assertEquals(1, rightClicks)

        title.setRightImageRes(R.drawable.base_ic_back)
        assertEquals(View.GONE, tvRight.visibility)
        assertEquals(View.VISIBLE, title.findViewById<ImageView>(R.id.ivRight).visibility)
        val custom = TextView(activity)
        title.addCustomRightView(custom)
        assertTrue(custom.parent === right)
        title.setRightText("完成")
        // setRightText is expected to detach the custom view that addCustomRightView put into the
        // right container.
        assertTrue(custom.parent == null)
        // A second tap inside the double-click window is dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // Moving the clock on one second keeps the first tap from counting as a repeat of the
        // earlier click. The second tap comes at the same instant, so the count goes from 1 to 2,
        // not 3.
        right.performClick(); right.performClick()
        assertEquals(2, rightClicks)

        // Without attributes the right side stays hidden until it has content.
        val plain = BaseTitleLayout(activity)
        plain.setRightVisible(true)
        assertEquals(View.GONE, plain.findViewById<View>(R.id.customRightFl).visibility)
    }

    @Test
    fun backFinishesTheActivity() {
        val activity = openPage()
        val title = BaseTitleLayout(activity)
        title.setTitle("页面")
        // btBack is the clickable back area. The test idles the main looper before checking, so
        // any work posted by the click has run.
        title.findViewById<View>(R.id.btBack).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }
}
