/*
 * Drives the home screen: once created, it pads the content below the status bar, wires the search
 * bar and the two creation cards, builds a two-column grid, and then loads the tabs from
 * HomeItemRepository and shows the current tab. Each tab button calls selectTab, which records
 * currentTab, restyles all four buttons and submits that tab's items to gridAdapter. Favorite
 * state lives in PinduoEditorLocalStore. Toggling a favorite, and every onResume, read that store
 * on the IO dispatcher and push the result into the adapter on the main thread.
 */
package app.beads

import android.graphics.Color
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.calleto.lovepiwngdoudou.R
import com.calleto.lovepiwngdoudou.databinding.LayoutPdTimetunaBinding
import com.calleto.lovepiwngdoudou.fragment.home.PinduoEditorLocalStore
import com.calleto.lovepiwngdoudou.fragment.home.PinduoHomeItem
import com.calleto.lovepiwngdoudou.fragment.home.PinduoHomeTab
import com.pelbenor.uibase.base.BaseFragment
import com.pelbenor.uibaseads.YbAdTool
import gallery.AlbumImportFragment
import image.BitmapLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeFragment : BaseFragment<LayoutPdTimetunaBinding>() {

    private lateinit var gridAdapter: GridAdapter
    private var homeTabs: List<PinduoHomeTab> = emptyList()
    /**
     * Holds the requested key even when selectTab finds no matching tab; in that case the styling
     * and the grid stay as they were.
     */
    private var currentTab = "recommend"
    /**
     * Registered as a field so it exists before the fragment starts, as the Activity Result API
     * requires; a cancelled pick yields a null uri and nothing happens.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            AlbumImportFragment.start(this, uri.toString())
        }
    }

    override fun onFragmentCreated() {
        setupInsets()
        bindSearch()
        bindCardClicks()
        // This must run before loadContent, because selectTab submits to gridAdapter, which is
        // lateinit and throws if it is not yet assigned.
        setupGrid()
        loadContent()
    }

    override fun onResume() {
        super.onResume()
        YbAdTool.showADNative("tabone", requireActivity(), mViewBinding.tabone)
        // Re-reads favorites on every resume so the grid matches the store after returning from
        // another screen.
        syncFavorites()
    }

    private fun setupInsets() {
        val rootContent = mViewBinding.homeContent
        // Captured once so that each inset dispatch adds the status bar height to the layout's own
        // padding, not to padding already raised; for example, 16px padding and a 24px bar give
        // 40px every time.
        val initialTopPadding = rootContent.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(rootContent) { v, insets ->
            val statusTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            v.setPadding(v.paddingLeft, initialTopPadding + statusTop, v.paddingRight, v.paddingBottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        // Requests a dispatch now so the listener runs even if insets were delivered before it was
        // set.
        ViewCompat.requestApplyInsets(rootContent)
    }

    private fun bindSearch() {
        mViewBinding.homeSearchBar.setOnClickListener {
            PinduoSearchFragment.launch(this)
        }
    }

    private fun bindTabs() {
        mViewBinding.tabRecommend.setOnClickListener { selectTab("recommend") }
        mViewBinding.tabAnime.setOnClickListener { selectTab("object") }
        mViewBinding.tabMinimal.setOnClickListener { selectTab("figure") }
        mViewBinding.tabEmoji.setOnClickListener { selectTab("food") }
    }

    private fun bindCardClicks() {
        mViewBinding.homeBlankCard.setOnClickListener {
            PinduoEditorFragment.launch(this, "创作", "", 256, 256)
        }
        mViewBinding.homeAlbumCard.setOnClickListener {
            pickImage()
        }
    }

    private fun setupGrid() {
        gridAdapter = GridAdapter(
            onItemClick = { DetailNavigator.open(this, it.name, it.imageResName) },
            onFavoriteClick = { toggleFavorite(it) },
        )
        mViewBinding.homeGridRecycler.apply {
            // Two items per row.
            layoutManager = GridLayoutManager(context, 2)
            adapter = gridAdapter
            setHasFixedSize(true)
            // With no item animator, rows rebound by setFavorites update without a change
            // animation.
            itemAnimator = null
        }
    }

    private fun loadContent() {
        // Skips loading if the fragment is not attached to a context.
        val ctx = context ?: return
        homeTabs = HomeItemRepository.loadTabs(ctx)
        BitmapLoader.loadInto(mViewBinding.homeBanner, "pinduo/pinduo_banner.png")
        bindTabs()
        selectTab(currentTab)
    }

    private fun selectTab(tabKey: String) {
        currentTab = tabKey
        // An unknown key returns here, before styling or submitting anything.
        val tab = homeTabs.firstOrNull { it.key == tabKey } ?: return
        styleTabs()
        gridAdapter.submitList(tab.items)
    }

    private fun syncFavorites() {
        val ctx = context ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val favorites = withContext(Dispatchers.IO) {
                // Uses the application context so the IO work does not hold on to the fragment's
                // context.
                PinduoEditorLocalStore.listFavoritePaths(ctx.applicationContext)
            }
            // The fragment may have been removed while the read ran, so the adapter is updated
            // only while it is still added.
            if (!isAdded) return@launch
            gridAdapter.setFavorites(favorites)
        }
    }

    private fun toggleFavorite(item: PinduoHomeItem) {
        val ctx = context ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val favorite = withContext(Dispatchers.IO) {
                PinduoEditorLocalStore.toggleFavorite(ctx.applicationContext, item.name, item.imageResName)
            }
            if (!isAdded) return@launch
            // Reloads the whole favorite set instead of patching one row, so the adapter always
            // mirrors the store.
            syncFavorites()
            showToast(if (favorite) "已加入收藏夹" else "已取消收藏")
        }
    }

    private fun pickImage() {
        pickImageLauncher.launch("image/*")
    }

    private fun styleTabs() {
        styleTab(mViewBinding.tabRecommend, currentTab == "recommend")
        styleTab(mViewBinding.tabAnime, currentTab == "object")
        styleTab(mViewBinding.tabMinimal, currentTab == "figure")
        styleTab(mViewBinding.tabEmoji, currentTab == "food")
    }

    private fun styleTab(view: TextView, selected: Boolean) {
        view.setBackgroundResource(if (selected) R.drawable.drawable_pd_mildshrine else R.drawable.drawable_pd_creamconfig)
        // The unselected text uses a fixed ARGB color.
        view.setTextColor(if (selected) Color.WHITE else 0xFF595959.toInt())
        view.setTypeface(null, if (selected) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
    }

    private fun showToast(message: String) {
        val ctx = context ?: return
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
    }
}
