/*
 * Hosts the main tabbed screen. onActivityCreated builds a TabBuilder over the binding's tab host,
 * which fills R.id.contentLayout through the support fragment manager. On every tab change it
 * calls YbAdTool.showTabChangeInsert. It then makes the window draw edge to edge behind
 * transparent system bars. Click listeners are attached one per tab child after a post to the tab
 * host. A click switches tabs only when the tapped index differs from the current one.
 */
package com.calleto.lovepiwngdoudou

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowCompat
import com.calleto.lovepiwngdoudou.databinding.ActivityMainBinding
import com.pelbenor.uibase.base.TYMainActivity
import com.pelbenor.uibaseads.YbAdTool
import image.TabBuilder

class MainActivity : TYMainActivity<ActivityMainBinding>() {
    private var tabManager: TabBuilder? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        tabManager = TabBuilder(
            mViewBinding.tabHost,
            supportFragmentManager,
            this,
            R.id.contentLayout
        ).also { builder ->
            builder.setOnTabChangeListener { tabId ->
                showInsertOnTabChange(this)
            }
            builder.buildTab()
        }
        
        // Tab click listeners are attached once the tab widget has been laid out
        bindTabClicks()
        // With decor fitting off, content lays out under the status and navigation bars.
        configureWindow()
    }

    private fun configureWindow() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // isNavigationBarContrastEnforced exists only from API 29, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
    }

    companion object {
        private fun showInsertOnTabChange(activity: MainActivity) {
            YbAdTool.showTabChangeInsert(activity)
        }
        private fun setTabClickListeners(activity: MainActivity) {
            // If the tab widget is null, no listeners are attached.
            val tabWidget = activity.mViewBinding.tabHost.tabWidget ?: return
            for (index in 0 until tabWidget.childCount) {
                tabWidget.getChildAt(index)?.setOnClickListener { view ->
                    onTabClicked(activity, index, view)
                }
            }
        }

        private fun onTabClicked(activity: MainActivity, index: Int, view: View) {
            // Tapping the tab that is already selected does nothing.
            if (activity.mViewBinding.tabHost.currentTab != index) {
                activity.mViewBinding.tabHost.currentTab = index
            }
        }
    }

    private fun bindTabClicks() {
        mViewBinding.tabHost.post { setTabClickListeners(this) }
    }
    
}
