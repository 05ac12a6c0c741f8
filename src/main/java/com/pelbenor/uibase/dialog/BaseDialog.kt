/*
 * Centered dialog fragment configured by setters before it is shown. onCreateDialog removes the
 * title bar and applies the cancel rules. onViewCreated rounds the content and then runs the
 * optional view callback with the dialog. onStart makes the window background transparent and sets
 * width, gravity, alpha and dim; width defaults to 80% of the screen and height wraps the content.
 * A value set after its callback has run applies only the next time that callback runs.
 */
package com.pelbenor.uibase.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.pelbenor.uibase.utils.DisplayUtils
import com.pelbenor.uibase.utils.radius

/**
 * 居中弹窗基类：圆角、透明度、背景暗度、宽度比例、位置、返回键/点击外部是否关闭
 */
open class BaseDialog : DialogFragment() {

    private var mRadius = 0f
    private var mAlpha = 1f
    private var mDimAmount = 0.2f
    /**
     * 0.8 of a 1080 px wide screen gives an 864 px wide window.
     */
    private var mWidthScale = 0.8f
    private var mGravity = Gravity.CENTER
    private var mCanceledOnBackPressed = true
    private var mCanceledOnTouchOutside = true
    private var mTag: String? = null
    private var mViewCreate: ((View, Dialog) -> Unit)? = null

    fun setRadius(radius: Float) { mRadius = radius }
    fun setAlpha(alpha: Float) { mAlpha = alpha }
    fun setDimAmount(dimAmount: Float) { mDimAmount = dimAmount }
    fun setWidthScale(widthScale: Float) { mWidthScale = widthScale }
    fun setGravity(gravity: Int) { mGravity = gravity }
    fun setCanceledOnBackPressed(canceled: Boolean) { mCanceledOnBackPressed = canceled }
    fun setCanceledOnTouchOutside(canceled: Boolean) { mCanceledOnTouchOutside = canceled }
    fun setTag(tag: String) { mTag = tag }

    /** 视图创建后的回调 */
    fun setViewCreate(action: (View, Dialog) -> Unit) { mViewCreate = action }

    /** 以 setTag 设置的 tag 显示 */
    fun show(manager: FragmentManager) = show(manager, mTag)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // A window feature must be requested before content is added to the window, which is
            // why this happens when the dialog is created rather than in onStart.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(mCanceledOnTouchOutside)
            // Consuming the back key keeps the dialog open when back must not close it.
            setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !mCanceledOnBackPressed }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mRadius > 0) view.radius(mRadius)
        // Runs after the rounding, so the callback sees the finished view; requireDialog throws if
        // the fragment has no dialog at this point.
        mViewCreate?.invoke(view, requireDialog())
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        // A transparent window background lets the rounded corners from onViewCreated show instead
        // of the default dialog frame.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.attributes = window.attributes.apply {
            width = (DisplayUtils.getScreenWidth(requireContext()) * mWidthScale).toInt()
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Gravity.CENTER by default; passing Gravity.BOTTOM, for example, places the window at
            // the bottom edge.
            gravity = mGravity
            alpha = mAlpha
            dimAmount = mDimAmount
        }
    }
}
