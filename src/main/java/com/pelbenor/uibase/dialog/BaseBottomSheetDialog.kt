/*
 * Bottom sheet fragment whose look and closing behaviour are set through setters before it is
 * shown; each value is read later in the lifecycle. onCreateDialog applies the touch-outside and
 * back-key rules, and onViewCreated clips the content to rounded corners. onStart sizes the window
 * to a share of the screen width at full height, with the chosen alpha and dim amount. A setter
 * called after its callback has run takes effect only when that callback runs again.
 */
package com.pelbenor.uibase.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pelbenor.uibase.utils.DisplayUtils
import com.pelbenor.uibase.utils.radius

/**
 * 底部弹窗基类：圆角、透明度、背景暗度、宽度比例、返回键/点击外部是否关闭
 */
open class BaseBottomSheetDialog : BottomSheetDialogFragment() {

    private var mRadius = 0f
    private var mAlpha = 1f
    private var mDimAmount = 0.2f
    /**
     * Fraction of the screen width: 0.9 on a 1080 px wide screen gives a 972 px wide window,
     * truncated by toInt.
     */
    private var mWidthScale = 1f
    private var mCanceledOnBackPressed = true
    private var mCanceledOnTouchOutside = true
    private var mTag: String? = null

    fun setRadius(radius: Float) { mRadius = radius }
    fun setAlpha(alpha: Float) { mAlpha = alpha }
    fun setDimAmount(dimAmount: Float) { mDimAmount = dimAmount }
    fun setWidthScale(widthScale: Float) { mWidthScale = widthScale }
    fun setCanceledOnBackPressed(canceled: Boolean) { mCanceledOnBackPressed = canceled }
    fun setCanceledOnTouchOutside(canceled: Boolean) { mCanceledOnTouchOutside = canceled }
    fun setTag(tag: String) { mTag = tag }

    /** 以 setTag 设置的 tag 显示 */
    fun show(manager: FragmentManager) = show(manager, mTag)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(mCanceledOnTouchOutside)
            // Returning true consumes the back key, so the sheet stays open only when
            // mCanceledOnBackPressed is false; other keys are never consumed.
            setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !mCanceledOnBackPressed }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A radius of 0 or less leaves the corners square; the value is in dp and is converted by
        // the radius extension.
        if (mRadius > 0) view.radius(mRadius)
    }

    override fun onStart() {
        super.onStart()
        // When there is no dialog or window, the sheet keeps the size and background the framework
        // gave it.
        val window = dialog?.window ?: return
        // The sheet's own white frame would hide the rounded corners of the content.
        (view?.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
        window.attributes = window.attributes.apply {
            width = (DisplayUtils.getScreenWidth(requireContext()) * mWidthScale).toInt()
            height = ViewGroup.LayoutParams.MATCH_PARENT
            alpha = mAlpha
            dimAmount = mDimAmount
        }
    }
}
