/*
 * Tab host that shows one fragment per tab in a separate container. Each fragment is created the
 * first time its tab is selected and later reattached or shown again. A tab switch builds one
 * transaction that takes the previous tab's fragment off screen and adds, attaches or shows the
 * new one. The old fragment is detached, or hidden once needKeepTabFragmentWhenLeave has been
 * called. Switches happen only while the host is attached to a window; on attach, fragments
 * restored by the FragmentManager are matched to tabs by tag. setup must run before addTab.
 */
package com.pelbenor.uibase.widget.tab

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.TabHost
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * 承载 Fragment 的 TabHost：每个 Tab 对应一个 Fragment，切换时 detach 旧的、attach 新的；
 * 调用 [needKeepTabFragmentWhenLeave] 后改为 hide/show，离开的 Tab 保留视图与状态。
 */
class StableFragmentTabHost @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TabHost(context, attrs), TabHost.OnTabChangeListener {

    /**
     * The fragment stays null until the tab is first selected or a fragment with its tag is found
     * in the manager.
     */
    private class TabInfo(val tag: String, val clazz: Class<*>, val args: Bundle?) {
        var fragment: Fragment? = null
    }

    private val mTabs = mutableListOf<TabInfo>()
    private lateinit var mContext: Context
    private lateinit var mFragmentManager: FragmentManager
    private var mContainerId = 0
    private var mOnTabChangeListener: OnTabChangeListener? = null
    /**
     * Tab whose fragment is on screen; it is compared by identity, so selecting it again changes
     * nothing.
     */
    private var mLastTab: TabInfo? = null
    private var mAttached = false
    private var mKeepFragment = false

    /** Tab 图标尺寸(px)，大于 0 时覆盖 Tab 布局中的图标尺寸 */
    fun getTabIconSize(): Int = 0

    /** 离开 Tab 时保留 Fragment（hide 代替 detach） */
    fun needKeepTabFragmentWhenLeave() {
        mKeepFragment = true
    }

    fun setup(context: Context, manager: FragmentManager, containerId: Int) {
        // Needs the android:id/tabs and android:id/tabcontent children in the layout.
        setup()
        mContext = context
        mFragmentManager = manager
        mContainerId = containerId
        // The host listens to itself through the superclass setter, since the override below only
        // stores the caller's listener.
        super.setOnTabChangedListener(this)
    }

    override fun setOnTabChangedListener(l: OnTabChangeListener?) {
        // The stored listener is called from onTabChanged after the fragment switch, so callers
        // cannot displace the host's own listener.
        mOnTabChangeListener = l
    }

    fun addTab(tabSpec: TabSpec, clazz: Class<*>, args: Bundle?) {
        // The tab's own content is an empty view; the fragment goes into the container.
        tabSpec.setContent { View(mContext) }
        val info = TabInfo(tabSpec.tag, clazz, args)
        if (mAttached) {
            // Once attached, a fragment with this tag may already exist from restored state, so it
            // is reused rather than created a second time.
            info.fragment = mFragmentManager.findFragmentByTag(info.tag)
        }
        mTabs.add(info)
        // The TabInfo is stored first, so any tab change fired while the tab is being added
        // already finds it.
        addTab(tabSpec)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        var ft: FragmentTransaction? = null
        // Fragments restored by the FragmentManager are picked up again; all but the current
        // one are taken off screen.
        for (tab in mTabs) {
            // Tabs whose fragment was not restored stay without one until they are selected.
            val fragment = mFragmentManager.findFragmentByTag(tab.tag) ?: continue
            tab.fragment = fragment
            // Detached fragments are already off screen and need no change.
            if (fragment.isDetached) continue
            if (tab.tag == currentTabTag) {
                mLastTab = tab
            } else {
                // One transaction is created lazily and shared by every leave here and by the
                // switch that follows.
                ft = (ft ?: mFragmentManager.beginTransaction()).also { leave(it, fragment) }
            }
        }
        mAttached = true
        // If the current tab's fragment was restored, mLastTab already equals it and doTabChanged
        // returns ft unchanged, possibly null, in which case nothing is committed.
        doTabChanged(currentTabTag, ft)?.commitNow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mAttached = false
    }

    override fun onTabChanged(tabId: String?) {
        if (mAttached) {
            // commitNow runs the switch synchronously, so the new fragment is in place before the
            // caller's listener hears of it. Before attach nothing is committed, and
            // onAttachedToWindow shows the tab that is current by then.
            doTabChanged(tabId, null)?.commitNow()
        }
        mOnTabChangeListener?.onTabChanged(tabId)
    }

    private fun doTabChanged(tabId: String?, transaction: FragmentTransaction?): FragmentTransaction? {
        // An unknown tag returns the given transaction untouched, so no transaction is opened.
        val newTab = mTabs.firstOrNull { it.tag == tabId } ?: return transaction
        if (mLastTab === newTab) return transaction
        val ft = transaction ?: mFragmentManager.beginTransaction()
        mLastTab?.fragment?.let { leave(ft, it) }
        val fragment = newTab.fragment
        if (fragment == null) {
            // The fragment is created by class name through the manager's fragment factory, so its
            // class needs a constructor that factory can call.
            val created = mFragmentManager.fragmentFactory.instantiate(mContext.classLoader, newTab.clazz.name)
            created.arguments = newTab.args
            newTab.fragment = created
            // Added under the tab tag so that findFragmentByTag can match it to the tab after a
            // restore.
            ft.add(mContainerId, created, newTab.tag)
        } else if (fragment.isDetached) {
            // A fragment left by detach comes back with attach, and one left by hide comes back
            // with show.
            ft.attach(fragment)
        } else {
            ft.show(fragment)
        }
        mLastTab = newTab
        return ft
    }

    private fun leave(ft: FragmentTransaction, fragment: Fragment) {
        if (mKeepFragment) ft.hide(fragment) else ft.detach(fragment)
    }
}
