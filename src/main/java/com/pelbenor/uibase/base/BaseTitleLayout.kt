/*
 * A FrameLayout title bar that inflates its binding, pads its top by a safe-area height, and then
 * applies XML attributes through the same public setters callers use later. The right container
 * keeps its first two children, which the code treats as the built-in text and icon views. Every
 * setter that puts content there first clears any extra children and hides both built-ins, so
 * text, icon and a custom view replace one another. Whether the right container shows depends on
 * existing content, so content setters must run before setRightVisible. Right clicks all go
 * through one stored action that can be swapped at any time.
 */
package com.pelbenor.uibase.base

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.pelbenor.uibase.R
import com.pelbenor.uibase.databinding.BaseViewTitleBinding
import com.pelbenor.uibase.utils.DisplayUtils
import com.pelbenor.uibase.utils.ScreenAdapterUtils
import com.pelbenor.uibase.utils.setOnSingleClickListener

/**
 * 标题栏组件封装
 * @param context 上下文
 * @param attrs 属性集合
 * @param defStyleAttr 默认样式
 */
class BaseTitleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewBinding: BaseViewTitleBinding
    /**
     * Nullable so right clicks do nothing until setRightClick supplies an action.
     */
    private var rightClickAction: (() -> Unit)? = null

    init {
        viewBinding = BaseViewTitleBinding.inflate(LayoutInflater.from(context), this, true)
        // 添加顶部安全区域占位
        var paddingTop = ScreenAdapterUtils.getMarginTopHeight(context)
        // Zero means the utility gave no height, so a fixed 25dp is used instead.
        if (paddingTop == 0) {
            paddingTop = DisplayUtils.dpToPx(25F)
        }
        // 返回按钮默认点击事件
        viewBinding.btBack.setOnClickListener {
            (context as? Activity)?.finish()
        }
        // 右侧容器点击
        viewBinding.customRightFl.setOnSingleClickListener {
            // The field is read on each click, so setRightClick takes effect without registering a
            // new listener.
            rightClickAction?.invoke()
        }
        // 调整布局高度和顶部内边距
        viewBinding.baseTitle.layoutParams.height = DisplayUtils.dpToPx(50F) + paddingTop
        viewBinding.baseTitle.setPadding(0, paddingTop, 0, 0)

        // 解析自定义属性
        attrs?.let {
            // Recycled after all values are read, once every setter has run.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseTitleLayout, defStyleAttr, 0)

            // 获取各项属性值
            val title = typedArray.getString(R.styleable.BaseTitleLayout_customTitle)
            // Each missing colour attribute falls back to the same dark grey.
            val titleColor = typedArray.getColor(R.styleable.BaseTitleLayout_customTitleColor, Color.parseColor("#333333"))
            // The fallback is the view's current size in px, so an unset attribute re-applies the
            // existing size through the px setter.
            val titleTextSize = typedArray.getDimension(R.styleable.BaseTitleLayout_customTitleTextSize, viewBinding.tvTitle.textSize)

            // -1 is used as the "no resource" sentinel, checked before any image is set.
            val backImg = typedArray.getResourceId(R.styleable.BaseTitleLayout_customBackImg, -1)
            val backText = typedArray.getString(R.styleable.BaseTitleLayout_customBackText)
            val backTextColor = typedArray.getColor(R.styleable.BaseTitleLayout_customBackTextColor, Color.parseColor("#333333"))
            val backTextSize = typedArray.getDimension(R.styleable.BaseTitleLayout_customBackTextSize, viewBinding.tvBack.textSize)

            // Both sides default to visible when the attribute is absent.
            val isBackVisible = typedArray.getBoolean(R.styleable.BaseTitleLayout_customBackVisible, true)
            val isRightVisible = typedArray.getBoolean(R.styleable.BaseTitleLayout_customRightVisible, true)

            val rightImg = typedArray.getResourceId(R.styleable.BaseTitleLayout_customRightImg, -1)
            val rightText = typedArray.getString(R.styleable.BaseTitleLayout_customRightText)
            val rightTextColor = typedArray.getColor(R.styleable.BaseTitleLayout_customRightTextColor, Color.parseColor("#333333"))
            val rightTextSize = typedArray.getDimension(R.styleable.BaseTitleLayout_customRightTextSize, viewBinding.tvRight.textSize)

            // 应用属性设置
            title?.let { setTitle(it) }
            setTitleColor(titleColor)
            setTitleTextSizePx(titleTextSize) // Attr dimension in Px

            setBackVisible(isBackVisible)
            // setBackRes also makes the icon view visible, but the button's own visibility comes
            // only from setBackVisible.
            if (backImg != -1) setBackRes(backImg)
            if (!backText.isNullOrEmpty()) setBackText(backText)
            setBackTextColor(backTextColor)
            setBackTextSizePx(backTextSize)

            // Text is set before the icon and both reset the container, so when both attributes
            // are given the icon wins and the text ends up hidden.
            if (!rightText.isNullOrEmpty()) setRightText(rightText)
            setRightTextColor(rightTextColor)
            setRightTextSizePx(rightTextSize)
            if (rightImg != -1) {
                setRightImageRes(rightImg)
            }

            // With visibility on, setRightVisible still shows the container only if text, icon or
            // a custom child exists. With visibility off and nothing set, the container is hidden
            // directly.
            if (isRightVisible || !rightText.isNullOrEmpty() || rightImg != -1) {
                setRightVisible(isRightVisible)
            } else {
                hideRightView()
            }

            typedArray.recycle()
        }
    }

    /**
     * 清除右侧容器中除默认控件外的所有自定义视图
     */
    private fun resetRightContainer() {
        // 保留前两个默认控件 (index 0 and 1), 移除其他的
        while (viewBinding.customRightFl.childCount > 2) {
            // Always removing index 2 shrinks the list until only the two built-in children
            // remain.
            viewBinding.customRightFl.removeViewAt(2)
        }
        // Both built-ins are hidden so the caller's next step alone decides which one shows.
        viewBinding.tvRight.visibility = View.GONE
        viewBinding.ivRight.visibility = View.GONE
    }

    /**
     * 设置返回按钮点击事件
     */
    fun setBackClick(action: () -> Unit) {
        // Replaces the default listener from init that finishes the host Activity. This one uses
        // the single-click variant.
        viewBinding.btBack.setOnSingleClickListener { action.invoke() }
    }

    /**
     * 设置返回按钮图标资源
     */
    fun setBackRes(@DrawableRes backRes: Int) {
        viewBinding.ivBack.setImageResource(backRes)
        viewBinding.ivBack.visibility = View.VISIBLE
    }

    /**
     * 设置返回按钮文字
     */
    fun setBackText(backText: String) {
        viewBinding.tvBack.text = backText
        viewBinding.tvBack.visibility = View.VISIBLE
    }

    /**
     * 设置返回按钮文字颜色
     */
    fun setBackTextColor(@ColorInt backTextColor: Int) {
        viewBinding.tvBack.setTextColor(backTextColor)
    }

    /**
     * 设置返回按钮文字颜色 (通过资源ID)
     */
    fun setBackTextResColor(@ColorRes backTextColor: Int) {
        viewBinding.tvBack.setTextColor(ContextCompat.getColor(context, backTextColor))
    }

    /**
     * 设置返回按钮文字大小 (px值)
     */
    fun setBackTextSizePx(backTextSize: Float) {
        // The px variant suits attribute dimensions, which are already in pixels. The sp variant
        // scales with the user's font size.
        viewBinding.tvBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, backTextSize)
    }

    /**
     * 设置返回按钮文字大小 (sp值)
     */
    fun setBackTextSizeSp(backTextSize: Float) {
        viewBinding.tvBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, backTextSize)
    }

    /**
     * 设置返回按钮可见性
     */
    fun setBackVisible(isVisible: Boolean) {
        // GONE removes the button from layout instead of leaving empty space.
        viewBinding.btBack.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 显示返回按钮
     */
    fun showBackView() = setBackVisible(true)

    /**
     * 隐藏返回按钮
     */
    fun hideBackView() = setBackVisible(false)

    /**
     * 设置右侧文字或图标的点击事件
     */
    fun setRightClick(action: (() -> Unit)?) {
        // Only stored here. The container listener registered in init invokes it.
        rightClickAction = action
    }

    /**
     * 设置右侧图标 (会清除自定义视图并将其设置为图标)
     */
    fun setRightImageRes(@DrawableRes rightRes: Int) {
        // Resetting first drops any custom view and hides the text.
        resetRightContainer()
        viewBinding.ivRight.setImageResource(rightRes)
        viewBinding.ivRight.visibility = View.VISIBLE
        // Runs after the icon is visible, so hasContent is true and the container is shown.
        setRightVisible(true)
    }

    /**
     * 设置右侧文字 (会清除自定义视图并将其设置为文字)
     */
    fun setRightText(rightText: String) {
        resetRightContainer()
        viewBinding.tvRight.text = rightText
        viewBinding.tvRight.visibility = View.VISIBLE
        setRightVisible(true)
    }

    /**
     * 设置右侧文字颜色
     */
    fun setRightTextColor(@ColorInt rightTextColor: Int) {
        viewBinding.tvRight.setTextColor(rightTextColor)
    }

    /**
     * 设置右侧文字颜色 (通过资源ID)
     */
    fun setRightTextResColor(@ColorRes rightTextColor: Int) {
        viewBinding.tvRight.setTextColor(ContextCompat.getColor(context, rightTextColor))
    }

    /**
     * 设置右侧文字大小 (px值)
     */
    fun setRightTextSizePx(rightTextSize: Float) {
        viewBinding.tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize)
    }

    /**
     * 设置右侧文字大小 (sp值)
     */
    fun setRightTextSizeSp(rightTextSize: Float) {
        viewBinding.tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTextSize)
    }

    /**
     * 显示右侧容器
     */
    fun showRightView() {
        // The container stays hidden if no content is present.
        setRightVisible(true)
    }

    /**
     * 隐藏右侧容器
     */
    fun hideRightView() {
        // Hides unconditionally, unlike setRightVisible, which also checks content.
        viewBinding.customRightFl.visibility = View.GONE
    }

    /**
     * 设置右侧容器可见性 (仅在有内容时生效)
     */
    fun setRightVisible(isVisible: Boolean) {
        // 文字或图标可见, 或者有自定义子视图, 即视为有内容
        val hasContent = viewBinding.tvRight.visibility == View.VISIBLE ||
                viewBinding.ivRight.visibility == View.VISIBLE ||
                viewBinding.customRightFl.childCount > 2

        // For example, visible requested with only a custom child (childCount 3) gives VISIBLE.
        // Visible requested with nothing set gives GONE.
        viewBinding.customRightFl.visibility = if (isVisible && hasContent) View.VISIBLE else View.GONE
    }

    /**
     * 设置右侧容器为自定义图标 (及点击事件)
     */
    fun addCustomRightImageView(@DrawableRes resId: Int, action: (() -> Unit)? = null) {
        // setRightImageRes 会重置容器并设置可见性, 但不设置点击事件
        setRightImageRes(resId)
        // A null action clears any previously stored click handler.
        setRightClick(action)
    }

    /**
     * 设置自定义右侧视图
     */
    fun addCustomRightView(view: View) {
        // Earlier custom views are removed, so at most one custom view sits at index 2.
        resetRightContainer()
        viewBinding.customRightFl.addView(view)
        // Set directly rather than through setRightVisible. The new child already counts as
        // content.
        viewBinding.customRightFl.visibility = View.VISIBLE
    }

    /**
     * 设置标题文字
     */
    fun setTitle(title: String) {
        viewBinding.tvTitle.text = title
    }

    /**
     * 设置标题文字颜色
     */
    fun setTitleColor(@ColorInt titleColor: Int) {
        viewBinding.tvTitle.setTextColor(titleColor)
    }

    /**
     * 设置标题文字颜色 (通过资源ID)
     */
    fun setTitleResColor(@ColorRes titleColor: Int) {
        viewBinding.tvTitle.setTextColor(ContextCompat.getColor(context, titleColor))
    }

    /**
     * 设置标题文字大小 (px值)
     */
    fun setTitleTextSizePx(titleTextSize: Float) {
        viewBinding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
    }

    /**
     * 设置标题文字大小 (sp值)
     */
    fun setTitleTextSizeSp(titleTextSize: Float) {
        viewBinding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize)
    }
}
