/*
 * Builds a tab bar on a StableFragmentTabHost from arrays a subclass supplies: fragment classes,
 * text resources, icon resources and, optionally, selected-state icons. These arrays are indexed
 * by tab position, so each must be at least as long as getFragments. buildTab must run first. It
 * inflates one indicator view per fragment, registers the internal change listener, selects the
 * initial tab and styles it. On each tab change the listener restyles the new tab and the previous
 * one, tracked in mPreTabIndex, by swapping drawables or by tinting the icon, then forwards the
 * event to the caller's listener.
 */
package com.pelbenor.uibase.widget

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TabHost
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentManager
import com.pelbenor.uibase.R
import com.pelbenor.uibase.utils.YbLog
import com.pelbenor.uibase.widget.tab.SimpleMenuItem
import com.pelbenor.uibase.widget.tab.StableFragmentTabHost

abstract class AbstractTabBuild(
    private val mTabHost: StableFragmentTabHost,
    private val mFragmentManager: FragmentManager,
    private val mContext: Context,
    private val mInitTabIndex: Int = 0
) {

    /**
     * A non-empty selected-icon array means drawables are swapped; otherwise the icon is tinted,
     * but only if normal icons exist. mPreTabIndex is updated last so the next change can reset
     * this tab.
     */
    private var mDefTabChangeListener = TabHost.OnTabChangeListener {
        if (getTabSelectIcons().isEmpty()) {//选中状态的图标为空
            if (getTabIcons().isNotEmpty()) {
                changeTabColor(getTabIndex(), mPreTabIndex)
            }
        } else {
            changeTabDrawable(getTabIndex(), mPreTabIndex)
        }
        mOnTabChangeListener?.onTabChanged(it)
        mPreTabIndex = getTabIndex()
    }

    @ColorInt
    open fun getTabTextNormalColor(): Int {
        return 0
    }

    @ColorInt
    open fun getTabTextSelectColor(): Int {
        return 0
    }


    private fun changeTabColor(index: Int, preIndex: Int) {
        changeTabColorImpl(index, true)
        // When both indexes are equal, as during buildTab, only the select call runs, so the tab
        // is not reset right after being styled.
        if (preIndex != index) {
            changeTabColorImpl(preIndex, false)
        }
    }

    private fun changeTabColorImpl(index: Int, selected: Boolean) {
        val ivTabIcon = mTabHost.tabWidget.getChildTabViewAt(index).findViewById<SimpleMenuItem>(R.id.ivTabIcon)

        // Uses the first compound drawable. mutate keeps the tint from spreading to other
        // drawables that share this drawable's state.
        val compoundDrawable = ivTabIcon.compoundDrawables[0].mutate()
        DrawableCompat.setTintList(
            compoundDrawable,
            if (selected) {
                ColorStateList.valueOf(getTabSelectColor())
            } else {
                // A null tint list removes the tint, so the icon shows its own colors again.
                null
            }
        )
    }

    private fun changeTabDrawable(index: Int, preIndex: Int) {
        YbLog.info("$index   $preIndex")
        changeTabDrawableImpl(index, true)
        if (preIndex != index) {
            changeTabDrawableImpl(preIndex, false)
        }
    }

    private fun changeTabDrawableImpl(index: Int, selected: Boolean) {
        // The index is used in both getTabSelectIcons and getTabIcons, so both arrays must cover
        // every tab position.
        val ivTabIcon = mTabHost.tabWidget.getChildTabViewAt(index).findViewById<SimpleMenuItem>(R.id.ivTabIcon)
        val drawable = ContextCompat.getDrawable(
            mContext,
            if (selected) {
                getTabSelectIcons()[index]
            } else {
                getTabIcons()[index]
            }
        )
        if (drawable != null) {
            ivTabIcon.setIcon(drawable);
        }
    }

    private fun getTabTextColorStateList(): ColorStateList? {
        // If either color is nonzero, the selected and pressed states use the select color and all
        // other states use the normal color. A color left at 0 is fully transparent.
        if (getTabTextSelectColor() != 0 || getTabTextNormalColor() != 0) {
            return ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf()
                ),
                intArrayOf(
                    getTabTextSelectColor(),
                    getTabTextSelectColor(),
                    getTabTextNormalColor()
                )
            )
        }
        // Looks up a color resource named tab_text_color by name at runtime. getIdentifier returns
        // 0 when no such resource exists.
        val resId =
            mContext.resources.getIdentifier(
                "tab_text_color",
                "color",
                mContext.packageName
            )
        if (resId != 0) {
            // If the lookup fails, null is returned and the label keeps the color from its layout.
            return try {
                ContextCompat.getColorStateList(mContext, resId)
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    private fun getTabView(tabName: Int, iconRes: Int): View {
        val inflater = LayoutInflater.from(mContext)
        // Inflated without a parent because the tab host attaches it as the tab's indicator.
        val tabView = inflater.inflate(getTabItemLayoutId(), null)
        val ivTabIcon = tabView.findViewById<SimpleMenuItem>(R.id.ivTabIcon)
        val tvTabText = tabView.findViewById<TextView>(R.id.tvTabText)
        // A tab without a text resource only hides its label
        if (tabName > 0) {
            tvTabText.setText(tabName)
        }
        tvTabText.visibility = if (tabName > 0) View.VISIBLE else View.GONE
        getTabTextColorStateList()?.let {
            tvTabText.setTextColor(it)
        }
        // A size of 0 or less leaves the icon at the size given in the layout.
        val tabIconSize = mTabHost.getTabIconSize()
        if (tabIconSize > 0) {
            val layoutParams = ivTabIcon.layoutParams
            layoutParams.width = tabIconSize
            layoutParams.height = tabIconSize
            ivTabIcon.layoutParams = layoutParams
            ivTabIcon.setMaxIconSize(tabIconSize)
        }
        ContextCompat.getDrawable(mContext, iconRes)?.let {
            ivTabIcon.setIcon(it)
        }
        return tabView
    }

    open fun getTabItemLayoutId(): Int {
        return R.layout.base_layout_tab_item
    }

    abstract fun getTabTexts(): Array<Int>

    abstract fun getTabIcons(): Array<Int>

    abstract fun getTabSelectIcons(): Array<Int>

    abstract fun getTabSelectColor(): Int

    abstract fun getFragments(): Array<Class<*>>

    abstract fun getLayContentId(): Int

    open fun isNeedKeepTabFragmentWhenLeave(): Boolean {
        return false
    }

    /**
     * Starts at the initial index, so the first change resets the initially styled tab.
     */
    private var mPreTabIndex: Int = mInitTabIndex;


    fun buildTab() {
        // setup must come before any addTab call.
        mTabHost.setup(mContext, mFragmentManager, getLayContentId())
        var index = 0
        for (fragment in getFragments()) {
            // Each tab's tag is its position as a string, such as "0" or "1".
            val tabSpec = mTabHost.newTabSpec(index.toString())
                .setIndicator(
                    getTabView(
                        getTabTexts()[index],
                        getTabIcons()[index]
                    )
                )
            mTabHost.addTab(tabSpec, fragment, null)
            index++
        }

        mTabHost.tabWidget.showDividers = LinearLayout.SHOW_DIVIDER_NONE
        mTabHost.setOnTabChangedListener(mDefTabChangeListener)

        // If this changes the current tab, the listener registered above already styles it. The
        // explicit styling below also covers the case where no change event fires.
        mTabHost.currentTab = mInitTabIndex
        if (getTabSelectIcons().isEmpty()) {//选中状态的图标为空
            if (getTabIcons().isNotEmpty()) {
                changeTabColor(mInitTabIndex, mInitTabIndex)
            }
        } else {
            changeTabDrawable(mInitTabIndex, mInitTabIndex)
        }
        if (isNeedKeepTabFragmentWhenLeave()) {
            // Called only after all tabs have been added.
            mTabHost.needKeepTabFragmentWhenLeave()
        }

    }

    fun getTabCount(): Int {
        return mTabHost.tabWidget.tabCount
    }

    fun getTabIndex(): Int {
        return mTabHost.currentTab
    }

    fun setTabIndex(index: Int) {
        mTabHost.currentTab = index
    }

    private var mOnTabChangeListener: TabHost.OnTabChangeListener? = null
    /**
     * Only one external listener is kept, and a later call replaces it. It is called after the
     * built-in restyling.
     */
    fun setOnTabChangeListener(onTabChangeListener: TabHost.OnTabChangeListener) {
        mOnTabChangeListener = onTabChangeListener
    }


}
