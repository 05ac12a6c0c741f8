/*
 * Wraps ImmersionBar to read notch and status bar heights and to style the system bars of an
 * Activity. Most methods catch and log any exception and return false or 0, and the init methods
 * only log. transparentDark and lightStatusBar let exceptions reach the caller. The Context
 * overloads forward only for an Activity and return 0 otherwise.
 */
package com.pelbenor.uibase.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelbenor.uibase.R

/**
 * 屏幕适配工具类
 */
object ScreenAdapterUtils {
    private const val TAG = "ScreenAdapter"

    /**
     * 是否是刘海屏
     */
    fun hasNotchScreen(activity: Activity): Boolean {
        return try {
            ImmersionBar.hasNotchScreen(activity)
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            // A failure counts as no notch, so getMarginTopHeight then uses the status bar height.
            false
        }
    }

    /**
     * 刘海屏高度
     */
    fun getNotchHeight(activity: Activity): Int {
        return try {
            ImmersionBar.getNotchHeight(activity)
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            0
        }
    }

    /**
     * 刘海屏高度
     */
    fun getNotchHeight(context: Context): Int {
        if (context is Activity) {
            // The smart cast makes this call resolve to the Activity overload, not back to this
            // one.
            return getNotchHeight(context)
        }
        return 0
    }

    /**
     * 顶部留白高度
     */
    fun getMarginTopHeight(activity: Activity): Int {
        return try {
            // Notch height is used only when a notch is reported and its height is positive.
            // Otherwise getStatusBarHeight is used, and any error gives 0.
            if (hasNotchScreen(activity) && getNotchHeight(activity) > 0) {
                // For example, a reported notch of 80 returns 80, while a notch reported with
                // height 0 falls back to the status bar height.
                getNotchHeight(activity)
            } else {
                ImmersionBar.getStatusBarHeight(activity)
            }
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            0
        }
    }

    /**
     * 顶部留白高度
     */
    fun getMarginTopHeight(context: Context): Int {
        if (context is Activity) {
            // A non-Activity context, such as the application context, gets 0 without any query.
            return getMarginTopHeight(context)
        }
        return 0
    }

    /**
     * 通用屏幕统一的调用
     */
    fun initCommonScreen(activity: Activity) {
        try {
            // Only the dark status bar font is set here, with no transparency, navigation color or
            // hiding requested.
            ImmersionBar.with(activity)
                .statusBarDarkFont(true)
                .init()
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }

    /**
     * 横屏幕统一的调用
     */
    fun initHorizonScreen(activity: Activity) {
        try {
            // Hides the status bar, unlike initVerticalScreen, whose FLAG_SHOW_BAR asks for both
            // bars. The transparency and navigation settings are otherwise the same.
            ImmersionBar.with(activity)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.color_translate)
                .navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .init()
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }

    /**
     * 竖屏统一的调用
     */
    fun initVerticalScreen(activity: Activity) {
        try {
            ImmersionBar.with(activity)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.color_translate)
                .navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init()
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }


    /** 透明状态栏 */
    fun transparentDark(activity: Activity) {
        ImmersionBar.with(activity)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.color_translate)
            .navigationBarDarkIcon(true)
            .init()
    }

    /** 透明状态栏 */
    fun lightStatusBar(activity: Activity) {
        // Same chain as transparentDark, except that statusBarDarkFont receives false.
        ImmersionBar.with(activity)
            .transparentStatusBar()
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.color_translate)
            .navigationBarDarkIcon(true)
            .init()
    }

}
