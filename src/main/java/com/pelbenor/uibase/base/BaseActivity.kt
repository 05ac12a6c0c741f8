package com.pelbenor.uibase.base

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.pelbenor.uibase.utils.YbBranding
import com.pelbenor.uibase.ybkj.YbLauchActivity
import me.jessyan.autosize.AutoSizeConfig

/**
 * Activity VB 基类
 * Activity基类，提供统一的初始化逻辑和插屏广告管理
 *
 * Activity Depth 只统计非启动页的 Activity
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity(),
    ActivityBinding<VB> {

    private val delegate = ActivityBindingDelegate<VB>()

    /** 是否对当前 Activity 取消 AutoSize 适配 */
    open val addCancelAdaptOfActivity: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate and inflation, so the cancel entry already exists when
        // this Activity builds its views.
        registerCancelAdaptIfNeeded()
        super.onCreate(savedInstanceState)
        // Inflated before onActivityCreated, so subclasses can use mViewBinding there.
        setContentViewWithBinding()
        onActivityCreated(savedInstanceState)

        // Activity Enter 插屏广告：在 Activity Depth 达
        // 到 2（即 LaunchActivity 之后的第一个真实页面）时触发
        // 系统重建（savedInstanceState != null）不再次插屏
        if (savedInstanceState == null && isDepthTracked()) {
            // Counts live tracked pages. The first page after the launch page makes 1, and a page
            // opened on top makes 2, which fires the listener. Going back to 1 and opening again
            // fires it again.
            activityDepth++
            if (activityDepth == 2 && canShowEnterInsertAd()) {
                onActivityEnterListener?.invoke(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // LaunchActivity 不参与 depth 计算
        if (!isChangingConfigurations && isDepthTracked()) {
            // A configuration change skips this, matching the skipped increment on recreate. A
            // restore after process death also skips the increment, so the clamp keeps the count
            // from going below zero.
            activityDepth = (activityDepth - 1).coerceAtLeast(0)
        }
    }

    /**
     * Activity 创建回调
     * @param savedInstanceState Activity 保存状态，来自 [ AppCompatActivity.onCreate]
     */
    abstract fun onActivityCreated(savedInstanceState: Bundle?)

    /** 当前可见 Fragment（用于检测当前 Fragment 是否允许触发插屏广告），默认为空 */
    open val currFragment: Fragment? = null

    /** 是否启用插屏广告，用于不需要广告的 Activity（如登录页），子类可覆盖为 false */
    open val enableInsertAd: Boolean = true

    /** 是否启用 Tab 详情插屏广告 */
    open val enableTabDetailInsertAd: Boolean = true

    /** 插屏广告点击关闭回调 | 仅对 Tab 详情广告有效 */
    open fun onTabDetailInsertAdClose() {}

    /** 插屏广告点击展示回调 | 仅对 Tab 详情广告有效 */
    open fun onTabDetailInsertAdShow() {}

    /** 插屏广告广告投放完毕回调 | 仅对 Tab 详情广告有效 */
    open fun onTabDetailInsertAdEnd() {}

    /** 插屏广告加载失败回调 | 仅对 Tab 详情广告有效 */
    open fun onTabDetailInsertAdFail() {}

    /** 插屏广告未展示回调 | 仅对 Tab 详情广告有效 */
    open fun onTabDetailInsertAdNotShow() {}

    /**
     * 获取logo
     */
    val logoDrawable: Drawable? get() = YbBranding.getLogoDrawable(this)

    val logoResId: Int get() = YbBranding.getLogoResId(this)

    override val mViewBinding: VB get() = delegate.mViewBinding
    override fun Activity.setContentViewWithBinding(): View {
        // Runs the delegate's extension with this Activity as receiver, so the delegate owns the
        // binding.
        return with(delegate) { this@setContentViewWithBinding.setContentViewWithBinding() }
    }

    // ──────────────────  插屏广告逻辑  ──────────────────

    /** 判断当前是否允许触发 Activity Enter 插屏广告 */
    private fun canShowEnterInsertAd(): Boolean = enableInsertAd && (currFragment as? BaseFragment<*>)?.enableInsertAd != false

    private fun isDepthTracked(): Boolean {
        // Only the launch page is excluded; every other subclass counts toward depth.
        return this !is YbLauchActivity
    }

    private fun registerCancelAdaptIfNeeded() {
        if (!addCancelAdaptOfActivity) {
            return
        }
        try {
            // Any exception here is ignored and onCreate continues.
            AutoSizeConfig.getInstance().externalAdaptManager
                .addCancelAdaptOfActivity(javaClass)
        } catch (_: Exception) {
        }
    }

    /**
     * Static, so the counter and listener are shared by every BaseActivity in the process. The
     * listener stays set until it is cleared.
     */
    companion object {
        // Activity Depth 计数器（Application 级别，LaunchActivity 不计入）
        private var activityDepth = 0

        /**
         * Activity Enter 插屏回调
         */
        var onActivityEnterListener: ((AppCompatActivity) -> Unit)? = null
    }
}
