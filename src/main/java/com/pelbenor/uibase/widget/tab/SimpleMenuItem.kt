/*
 * Text view that shows one icon as its left compound drawable, scaled so that its longer side
 * matches an optional maximum.
 */
package com.pelbenor.uibase.widget.tab

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Tab 图标视图：图标作为左侧 compound drawable 显示，最大边不超过 [setMaxIconSize]
 */
class SimpleMenuItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private var mMaxIconSize = 0

    fun setMaxIconSize(size: Int) {
        mMaxIconSize = size
    }

    fun setIcon(icon: Drawable) {
        // Drawables without an intrinsic size report -1; coercing to 1 keeps the divisor below
        // positive.
        var width = icon.intrinsicWidth.coerceAtLeast(1)
        var height = icon.intrinsicHeight.coerceAtLeast(1)
        if (mMaxIconSize > 0) {
            // Scaled so the longer side equals the max size, keeping the aspect ratio.
            val scale = mMaxIconSize.toFloat() / maxOf(width, height)
            // Example: a 48×24 icon with max size 36 gets scale 0.75 and becomes 36×18.
            width = (width * scale).toInt()
            height = (height * scale).toInt()
        }
        icon.setBounds(0, 0, width, height)
        // setCompoundDrawables uses the bounds just set instead of the intrinsic size.
        setCompoundDrawables(icon, null, null, null)
    }
}
