/*
 * Converts between dp, sp and px with the system display metrics, and reads the screen size from a
 * Context's metrics.
 */
package com.pelbenor.uibase.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/**
 * The conversions truncate: 10 dp at density 2.75 gives 27.5 and returns 27, and 100 px at density
 * 3 returns 33.
 */
object DisplayUtils {
    /**
     * dp to px
     */
    fun dpToPx(dp: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()


    /**
     * px to dp
     */
    fun pxToDp(px: Float) =
        (px / Resources.getSystem().displayMetrics.density).toInt()


    fun spToPx(sp: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics).toInt()


    /**
     * get screen width
     */
    fun getScreenWidth(context: Context): Float = context.resources.displayMetrics.widthPixels.toFloat()

    /**
     * get screen height
     */
    fun getScreenHeight(context: Context): Float = context.resources.displayMetrics.heightPixels.toFloat()

}
