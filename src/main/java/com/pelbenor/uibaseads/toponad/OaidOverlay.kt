package com.pelbenor.uibaseads.toponad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.pelbenor.uibase.utils.DevicesIdUtils
import com.pelbenor.uibase.ybkj.YbAppTool
import com.pelbenor.uibaseads.YbAdTool

/**
 * OAID 水印浮层工具。
 *
 * 仅当 [com.pelbenor.uibaseads.YbAdTool.showOaidOverlay] 为 true 时生效。
 * 提供两种调用方式：
 * - [attachOverlay] — 手动 attach 到任意 ViewGroup 容器（需每个页面单独调用）
 * - [registerOverlay] — 注册全局 Activity 生命周期回调，无需改 AdActivity
 */
object OaidOverlay {

    /** OAID 浮层标记 */
    private const val OVERLAY_TAG = "yb_ad_oaid_overlay"

    /**
     * 创建 OAID 浮条 TextView（不 attach 到容器）。
     * @param context 上下文
     * @return 配置好的 TextView，OAID 未就绪时返回 null
     */
    private fun createOverlayView(context: Context): TextView? {
        val deviceId = DevicesIdUtils.getCachedDeviceId()
        // Null means "OAID not ready", and callers then show nothing.
        if (deviceId.isEmpty()) return null

        // The text is the first 10 ID characters followed by the version without dots. For
        // example, ID "abcdef1234567890" with version "1.2.3" gives "abcdef1234123".
        val oaid = if (deviceId.length > 10) deviceId.take(10) else deviceId
        val appVersion = YbAppTool.getAppVersionName(context).replace(".", "", false)
        val density = context.resources.displayMetrics.density

        return TextView(context).apply {
            text = "$oaid$appVersion"
            setTextColor(Color.BLACK)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
            tag = OVERLAY_TAG
            // Padding is 5dp horizontally and 2dp vertically. At density 3.0 that is 15px and 6px.
            setPadding(
                (5 * density).toInt(), (2 * density).toInt(),
                (5 * density).toInt(), (2 * density).toInt()
            )
            background = GradientDrawable().apply {
                // #80FFFFFF is white with alpha 0x80, roughly half transparent, so the content
                // behind stays visible.
                setColor(Color.parseColor("#80FFFFFF"))
                cornerRadius = 4 * density
            }
        }
    }

    /**
     * 在指定容器中添加 OAID 浮条。
     * @param context 上下文（用于获取设备信息）
     * @param parent 目标容器 ViewGroup
     * @param gravity 浮条位置，默认右下角
     */
    fun attachOverlay(context: Context, parent: ViewGroup, gravity: Int = Gravity.END or Gravity.BOTTOM) {
        if (!YbAdTool.showOaidOverlay) return

        // Any overlay found by tag is removed first, so repeated calls never stack overlays.
        parent.findViewWithTag<View>(OVERLAY_TAG)?.let { parent.removeView(it) }

        val textView = createOverlayView(context) ?: return

        val density = context.resources.displayMetrics.density
        val margin = (16 * density).toInt()
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).also {
            it.gravity = gravity
            // Each margin is applied on the side the gravity pulls to: 16dp at the sides, 20dp at
            // the top and 50dp at the bottom. START and END, TOP and BOTTOM share bits, so each
            // axis is masked and compared whole.
            it.setMargins(
                if (gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK == Gravity.START) margin else 0,
                if (gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.TOP) (20 * density).toInt() else 0,
                if (gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK == Gravity.END) margin else 0,
                if (gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM) (50 * density).toInt() else 0
            )
        }

        parent.addView(textView, lp)
    }

    /**
     * 注册全局 Activity 生命周期回调，在宿主之外首个 resumed 的 Activity 右下角显示 OAID 水印。
     *
     * 只需在入口页调用一次，无需修改对应广告 Activity 的代码。
     *
     * @param hostActivity 当前宿主 Activity（用于获取 Application，本身不显示水印）
     * @return 取消注册的函数引用，调用后移除水印与全局回调；若水印未开启或 OAID 未就绪则返回 null
     */
    fun registerOverlay(hostActivity: Activity): (() -> Unit)? {
        if (!YbAdTool.showOaidOverlay) return null
        // Checked up front so that no global callback is registered when there is no ID.
        // createOverlayView reads it again later.
        if (DevicesIdUtils.getCachedDeviceId().isEmpty()) return null

        val app = hostActivity.application
        var overlayView: View? = null
        var attached = false

        val callbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // The host activity never shows the overlay; only the first other activity to
                // resume is used.
                if (!attached && activity !== hostActivity) {
                    // attached is set before the view is created. If creation returns null or the
                    // content view is missing, no later activity gets another attempt.
                    attached = true
                    val tv = createOverlayView(activity) ?: return
                    overlayView = tv
                    val parent = activity.findViewById<ViewGroup>(android.R.id.content) ?: return

                    val density = activity.resources.displayMetrics.density
                    val lp = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).also {
                        it.gravity = Gravity.END or Gravity.BOTTOM
                        it.setMargins(0, 0, (16 * density).toInt(), (50 * density).toInt())
                    }
                    parent.addView(tv, lp)
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        }

        app.registerActivityLifecycleCallbacks(callbacks)

        // The returned function removes the view only if it still has a parent. A second call
        // finds overlayView null and leaves the views untouched.
        return {
            (overlayView?.parent as? ViewGroup)?.removeView(overlayView)
            overlayView = null
            try { app.unregisterActivityLifecycleCallbacks(callbacks) } catch (_: Exception) {}
        }
    }
}
