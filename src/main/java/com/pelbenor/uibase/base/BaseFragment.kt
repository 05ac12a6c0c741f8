/*
 * Base fragment that inflates its generic view binding through a delegate. Once the view exists,
 * it makes the status bar transparent with dark text, then hands control to onFragmentCreated. Ad
 * flags and callbacks are open for subclasses to override. BaseActivity reads enableInsertAd when
 * this fragment is its current fragment. addBackAction is opt-in: back presses go to
 * handleBackPressed first, and if that does not consume them, the host activity finishes.
 */
package com.pelbenor.uibase.base

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.pelbenor.uibase.utils.ScreenAdapterUtils
import com.pelbenor.uibase.utils.YbBranding

/**
 * Fragment 基类
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment(),
    FragmentBinding<VB> {

    /**
     * Assigned only in addBackAction and left unset otherwise.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /** 是否启用插屏广告，这个变量会传递到 BaseActivity 中，Activity 也可单独设置，任意一个为 false 则不会触发广告 */
    open val enableInsertAd = true

    /** 是否启用 Tab 详情插屏广告 */
    open val enableTabDetailInsertAd = true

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

    private val delegate = FragmentBindingDelegate<VB>()

    /**
     * Valid only after onCreateView has run the delegate.
     */
    override val mViewBinding: VB get() = delegate.mViewBinding
    override fun Fragment.createViewWithBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        return with(delegate) { this@createViewWithBinding.createViewWithBinding(inflater, container) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createViewWithBinding(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //状态栏透明且字体深色
        ScreenAdapterUtils.transparentDark(requireActivity())
        // Runs after the binding and status bar are ready, so subclasses can use mViewBinding
        // here.
        onFragmentCreated()
    }

    /** Fragment 创建回调 */
    abstract fun onFragmentCreated()
    /**
     * Return true to consume the back press; false lets addBackAction finish the host activity.
     */
    open fun handleBackPressed(): Boolean {
        return false
    }

    open fun onKeyBack(fromBar: Boolean): Boolean {
        return false
    }

    /** 给Fragment添加返回操作 */
    fun addBackAction() {
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // If the press is not consumed, the host activity finishes, and the callback is
                // disabled only while finish() runs.
                if (!handleBackPressed()) {
                    this.isEnabled = false
                    requireActivity().finish()
                    this.isEnabled = true
                }
            }
        }
        // Tied to this fragment's lifecycle, so the dispatcher removes the callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    /**
     * 获取logo
     */
    val logoDrawable: Drawable? get() = YbBranding.getLogoDrawable(requireContext())

    val logoResId: Int get() = YbBranding.getLogoResId(requireContext())
}
