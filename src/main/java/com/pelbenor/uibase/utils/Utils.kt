/*
 * Kotlin extensions for dp-to-px conversion, for rounded corners on a View by clipping or by a
 * GradientDrawable background, and for click listeners that drop fast repeated clicks.
 */
package com.pelbenor.uibase.utils

import android.content.res.Resources
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Rounds to the nearest value by adding 0.5 before truncating: 10 dp at density 2.75 gives 27.5 +
 * 0.5 = 28, where DisplayUtils.dpToPx gives 27.
 */
fun Float.dp2px(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
fun Int.dp2px(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()


fun View.radius(radius: Float) {
    // The outline reads the view's current size on each call, so the clipping follows later layout
    // changes. The radius is given in dp.
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius.dp2px().toFloat())
        }
    }
    clipToOutline = true
}

fun View.radius(color: Int? = null, radius: Float) {
    // Replaces any existing background, and with a null color no fill color is set on the new
    // drawable.
    background = GradientDrawable().apply {
        cornerRadius = radius.dp2px().toFloat()
        color?.let {
            setColor(it)
        }
    }
}

fun View.radius(
    color: Int? = null,
    tl: Float = 0f,
    tr: Float = 0f,
    bl: Float = 0f,
    br: Float = 0f
) {
    background = GradientDrawable().apply {
        // Each corner takes two equal values, its x and y radius, so every corner stays circular.
        // The drawable reads them as top-left, top-right, bottom-right, bottom-left.
        cornerRadii = floatArrayOf(
            tl.dp2px().toFloat(),
            tl.dp2px().toFloat(),
            tr.dp2px().toFloat(),
            tr.dp2px().toFloat(),
            br.dp2px().toFloat(),
            br.dp2px().toFloat(),
            bl.dp2px().toFloat(),
            bl.dp2px().toFloat()
        )
        color?.let {
            setColor(it)
        }
    }
}

fun View.setOnSingleClickListener(clickListener: View.OnClickListener) {
    setOnClickListener {
        // Clicks for which CommonUtil.isFastDoubleClick returns true are dropped, and the listener
        // receives this view.
        if (!CommonUtil.isFastDoubleClick()) {
            clickListener.onClick(this)
        }
    }
}

fun View.setOnSingleClickListener(clickListener: ((v: View?) -> Unit)?) {
    if (clickListener != null) {
        setOnClickListener {
            if (!CommonUtil.isFastDoubleClick()) {
                clickListener.invoke(this)
            }
        }
    } else {
        // A null listener clears any click listener.
        setOnClickListener(null)
    }
}
