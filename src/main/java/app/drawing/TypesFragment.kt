/*
 * Shows the drawing type catalogue: a strip of five fixed tabs and a two-column grid of the
 * selected tab's items. On creation it pads the content for the status bar, builds the grid, then
 * loads the tabs through TypesDataLoader and selects the current one. The grid has to exist before
 * loadTabs runs, because selectTab submits to gridAdapter. Selecting a tab restyles all five
 * labels and icons, swaps the grid contents and scrolls the strip so the chosen tab sits in the
 * centre. Tapping a tile opens DrawingDetailFragment with that item's imageResName, and each
 * resume asks YbAdTool to show an ad in the tabtwo view.
 */
package app.drawing

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.GridLayoutManager
import com.calleto.lovepiwngdoudou.R
import com.calleto.lovepiwngdoudou.databinding.LayoutPdSilkymenuBinding
import com.calleto.lovepiwngdoudou.fragment.drawing.PinduoTypesTab
import com.pelbenor.uibase.base.BaseFragment
import com.pelbenor.uibaseads.YbAdTool

class TypesFragment : BaseFragment<LayoutPdSilkymenuBinding>() {

    private var tabs: List<PinduoTypesTab> = emptyList()

    /**
     * Starts on "recommend". It is written before the lookup in selectTab, so it takes the new key
     * even when no tab with that key exists.
     */
    private var selectedTab: String = "recommend"

    /**
     * Assigned in setupTypesGrid, which onFragmentCreated calls before loadTabs; selectTab would
     * throw if it ran first.
     */
    private lateinit var gridAdapter: TypesGridAdapter

    override fun onFragmentCreated() {
        setupInsets()
        setupTypesGrid()
        loadTabs()
    }

    override fun onResume() {
        super.onResume()
        YbAdTool.showADNative("tabtwo", requireActivity(), mViewBinding.tabtwo)
    }

    private fun setupInsets() {
        // Captured once, so each insets pass adds the status bar height to the layout's own
        // padding instead of adding it again on top of the previous pass.
        val initialTopPadding = mViewBinding.typesContent.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(mViewBinding.typesContent) { view, insets ->
            applyStatusBarInset(initialTopPadding, view, insets)
        }
        // Asks for a fresh insets dispatch so the listener also runs for the insets that are
        // already in effect.
        ViewCompat.requestApplyInsets(mViewBinding.typesContent)
    }

    private fun setupTypesGrid() {
        gridAdapter = TypesGridAdapter { item ->
            DrawingDetailFragment.start(this, item.imageResName)
        }
        mViewBinding.typesGridRecycler.layoutManager = GridLayoutManager(mViewBinding.typesGridRecycler.context, 2)
        mViewBinding.typesGridRecycler.adapter = gridAdapter
        mViewBinding.typesGridRecycler.setHasFixedSize(true)
        mViewBinding.typesGridRecycler.itemAnimator = null
    }

    private fun loadTabs() {
        // If the fragment is not attached, nothing is loaded and the tab clicks stay unbound.
        val context = context ?: return
        tabs = TypesDataLoader.loadTabs(context)
        bindTabClicks()
        selectTab(selectedTab)
    }

    private fun bindTabClicks() {
        // These keys are hard-coded and must match the "key" values in the data; a click whose key
        // is not in the data changes nothing on screen.
        mViewBinding.tabRecommendContainer.setOnClickListener { selectTab("recommend") }
        mViewBinding.tabTrendContainer.setOnClickListener { selectTab("trend") }
        mViewBinding.tabAnimeContainer.setOnClickListener { selectTab("anime") }
        mViewBinding.tabAvatarContainer.setOnClickListener { selectTab("avatar") }
        mViewBinding.tabInsContainer.setOnClickListener { selectTab("ins") }
    }

    private fun selectTab(tabKey: String) {
        selectedTab = tabKey

        // An unknown key, or an empty tabs list, stops here and leaves the styling, grid and
        // scroll position as they were, though selectedTab already holds the new key.
        val selected = tabs.firstOrNull { it.key == tabKey } ?: return

        updateTabs()

        gridAdapter.submitList(selected.items)

        scrollToSelectedTab()
    }

    private fun updateTabs() {
        setTabLabelStyle(mViewBinding.tabRecommendLabel, selectedTab == "recommend")
        setTabIcon(
            mViewBinding.tabRecommendIcon,
            selectedTab == "recommend",
            R.drawable.pdimg_sectionlever,
            R.drawable.pdimg_rawcarousel
        )

        setTabLabelStyle(mViewBinding.tabTrendLabel, selectedTab == "trend")
        setTabIcon(
            mViewBinding.tabTrendIcon,
            selectedTab == "trend",
            R.drawable.pdimg_primaryshaft,
            R.drawable.pdimg_briefradio
        )

        setTabLabelStyle(mViewBinding.tabAnimeLabel, selectedTab == "anime")
        setTabIcon(
            mViewBinding.tabAnimeIcon,
            selectedTab == "anime",
            R.drawable.pdimg_sluggishraven,
            R.drawable.pdimg_sluggishdeer
        )

        setTabLabelStyle(mViewBinding.tabAvatarLabel, selectedTab == "avatar")
        setTabIcon(
            mViewBinding.tabAvatarIcon,
            selectedTab == "avatar",
            R.drawable.pdimg_crucialalert,
            R.drawable.pdimg_privateshield
        )

        setTabLabelStyle(mViewBinding.tabInsLabel, selectedTab == "ins")
        setTabIcon(
            mViewBinding.tabInsIcon,
            selectedTab == "ins",
            R.drawable.pdimg_encodedcolumn,
            R.drawable.pdimg_crystalrequest
        )
    }

    private fun setTabLabelStyle(label: TextView, selected: Boolean) {
        // The ARGB literals need toInt because an alpha of FF makes them too large for Int, so
        // Kotlin reads them as Long.
        label.setTextColor(if (selected) 0xFFFF8D1B.toInt() else 0xFF595959.toInt())
        label.paint.isFakeBoldText = selected
    }

    private fun setTabIcon(icon: ImageView, selected: Boolean, selectedRes: Int, unselectedRes: Int) {
        icon.setImageResource(if (selected) selectedRes else unselectedRes)
    }

    private fun scrollToSelectedTab() {
        val selectedTabView = when (selectedTab) {
            "recommend" -> mViewBinding.tabRecommendContainer
            "trend" -> mViewBinding.tabTrendContainer
            "anime" -> mViewBinding.tabAnimeContainer
            "avatar" -> mViewBinding.tabAvatarContainer
            "ins" -> mViewBinding.tabInsContainer
            else -> null
        } ?: return

        // Posted so the measurement runs after layout, once the tab's left edge and width and the
        // scroll view's width are known.
        mViewBinding.typesTabScrollView.post {
            smoothScrollToTab(selectedTabView)
        }
    }

    // Centres the tab in the scroll view, clamped to the scrollable range
    private fun smoothScrollToTab(targetView: View) {
        val scrollView = mViewBinding.typesTabScrollView
        val targetCenter = targetView.left + targetView.width / 2
        val scrollCenter = scrollView.width / 2
        // Example: with a view width of 400, content width 1000 and a tab at left 700 with width
        // 100, the target is 750 - 200 = 550, which lies within 0..600. A tab at left 20 gives
        // -130, which clamps to 0. If the content is narrower than the view, maxX is negative and
        // the range collapses to 0..0.
        val maxX = (scrollView.getChildAt(0)?.width ?: 0) - scrollView.width
        val target = (targetCenter - scrollCenter).coerceIn(0, maxX.coerceAtLeast(0))

        scrollView.smoothScrollTo(target, 0)
    }

    companion object {

        /**
         * Returns the insets without consuming them, so child views still receive them.
         */
        private fun applyStatusBarInset(initialTopPadding: Int, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val statusBarTopInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            view.updatePadding(top = initialTopPadding + statusBarTopInset)
            return insets
        }
    }
}
