/*
 * Runs a search screen over the home items. It flattens every tab from HomeItemRepository, drops
 * duplicates, and filters by name on each keystroke. The result is a two-column grid, an
 * empty-state view, or chips of past keywords when the query is blank. Tapping a result saves the
 * current query to SearchHistoryStore and opens its detail page. The favorite toggle runs on the
 * IO dispatcher and then reloads the adapter's favorite paths. onFragmentCreated needs setupGrid
 * before loadLocalSource, because that method's coroutine uses the lateinit gridAdapter.
 */
package app.beads

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.calleto.lovepiwngdoudou.R
import com.calleto.lovepiwngdoudou.databinding.LayoutPdRoughsignalBinding
import com.calleto.lovepiwngdoudou.fragment.home.PinduoEditorLocalStore
import com.calleto.lovepiwngdoudou.fragment.home.PinduoHomeItem
import com.pelbenor.uibase.base.BaseFragment
import com.pelbenor.uibase.utils.IntentStarter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PinduoSearchFragment : BaseFragment<LayoutPdRoughsignalBinding>() {
    companion object {
        fun launch(any: Any) {
            IntentStarter.create(any).startFragment(PinduoSearchFragment::class.java)
        }
    }

    private var allItems: List<PinduoHomeItem> = emptyList()
    private lateinit var gridAdapter: GridAdapter

    /**
     * setupGrid has to run before loadLocalSource and before any text change, since both reach
     * gridAdapter. renderHistory then reads the input, which is still empty, so history can show.
     */
    override fun onFragmentCreated() {
        applyWindowInsets()
        setupGrid()
        bindListeners()
        loadLocalSource()
        renderHistory()
        mViewBinding.searchInput.requestFocus()
    }

    // 顶部状态栏高度修正
    private fun applyWindowInsets() {
        val header = mViewBinding.searchHeader
        // The padding is read once, outside the listener, so each inset pass adds to the original
        // value. With a base of 12 and a bar of 24, every pass gives 36 rather than adding up to
        // 60 and beyond.
        val basePaddingTop = header.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(mViewBinding.searchRoot) { _, insets ->
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            header.setPadding(
                header.paddingLeft,
                basePaddingTop + statusBarHeight,
                header.paddingRight,
                header.paddingBottom
            )
            // The insets are returned without being consumed, so child views still receive them.
            insets
        }
        ViewCompat.requestApplyInsets(mViewBinding.searchRoot)
    }

    private fun bindListeners() {
        mViewBinding.searchBack.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        mViewBinding.searchClearHistory.setOnClickListener {
            val context = context ?: return@setOnClickListener
            SearchHistoryStore.clearHistory(context)
            renderHistory()
        }
        mViewBinding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This fires on every edit, including the setText from a history chip, so
                // filtering stays in step with the field.
                filterItems(s?.toString().orEmpty())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun loadLocalSource() {
        val context = context ?: return
        // Items are keyed by name plus imageResName. An item that appears in two tabs is kept
        // once, at its first occurrence.
        allItems = HomeItemRepository.loadTabs(context)
            .flatMap { it.items }
            .distinctBy { "${it.name}_${it.imageResName}" }
        // Favorites are read off the main thread and handed to the adapter later. Until then the
        // grid has no favorite marks.
        viewLifecycleOwner.lifecycleScope.launch {
            val favorites = withContext(Dispatchers.IO) {
                PinduoEditorLocalStore.listFavoritePaths(context.applicationContext)
            }
            gridAdapter.setFavorites(favorites)
        }
    }

    private fun renderHistory() {
        val context = context ?: return
        val items = SearchHistoryStore.loadHistory(context)
        // Old chips are removed first so that rebuilding does not duplicate them.
        mViewBinding.searchHistoryContainer.removeAllViews()
        if (items.isEmpty()) {
            mViewBinding.historySection.isVisible = false
            return
        }
        // History shows only beside a blank query; a non-blank one shows its results instead.
        mViewBinding.historySection.isVisible = mViewBinding.searchInput.text.isNullOrBlank()
        items.forEach { keyword ->
            val chip = LayoutInflater.from(context).inflate(
                R.layout.layout_pd_publicchurch,
                mViewBinding.searchHistoryContainer,
                false
            ) as TextView
            chip.text = keyword
            chip.setOnClickListener {
                // Setting the text fires onTextChanged, so tapping a chip runs the search. The
                // selection then moves the cursor to the end of the keyword.
                mViewBinding.searchInput.setText(keyword)
                mViewBinding.searchInput.setSelection(keyword.length)
            }
            mViewBinding.searchHistoryContainer.addView(chip)
        }
    }

    private fun filterItems(query: String) {
        val trimmed = query.trim()
        // A query of only spaces, such as "   ", counts as blank. It hides both result views and
        // rebuilds history.
        if (trimmed.isBlank()) {
            mViewBinding.searchResultRecycler.isVisible = false
            mViewBinding.searchEmpty.isVisible = false
            renderHistory()
            return
        }

        // Matching ignores case, so "bear" finds "Bear Pattern".
        val filtered = allItems
            .filter { it.name.contains(trimmed, ignoreCase = true) }
            .distinctBy { "${it.name}_${it.imageResName}" }

        mViewBinding.historySection.isVisible = false

        if (filtered.isEmpty()) {
            // An empty list is submitted so that stale results are not kept behind the hidden
            // grid.
            gridAdapter.submitList(emptyList())
            mViewBinding.searchResultRecycler.isVisible = false
            mViewBinding.searchEmpty.isVisible = true
        } else {
            gridAdapter.submitList(filtered)
            mViewBinding.searchResultRecycler.isVisible = true
            mViewBinding.searchEmpty.isVisible = false
        }
    }

    // 设置 RecyclerView
    private fun setupGrid() {
        gridAdapter = GridAdapter(
            onItemClick = { item ->
                val keyword = mViewBinding.searchInput.text?.toString().orEmpty()
                val ctx = context ?: return@GridAdapter
                SearchHistoryStore.addKeyword(ctx, keyword)
                renderHistory()
                DetailNavigator.open(this, item.name, item.imageResName)
            },
            onFavoriteClick = { item ->
                val context = context ?: return@GridAdapter
                viewLifecycleOwner.lifecycleScope.launch {
                    val favorite = withContext(Dispatchers.IO) {
                        PinduoEditorLocalStore.toggleFavorite(
                            context.applicationContext,
                            item.name,
                            item.imageResName
                        )
                    }
                    // The fragment may have been detached while the toggle ran. In that case the
                    // refresh and the toast are skipped.
                    if (!isAdded) return@launch
                    val favorites = withContext(Dispatchers.IO) {
                        PinduoEditorLocalStore.listFavoritePaths(context.applicationContext)
                    }
                    // The favorite set is reloaded in full after the toggle instead of being
                    // patched locally.
                    gridAdapter.setFavorites(favorites)
                    Toast.makeText(
                        context,
                        if (favorite) "已加入收藏夹" else "已取消收藏",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        )
        val gridRecycler = mViewBinding.searchResultRecycler
        // The second argument sets the grid to two columns.
        gridRecycler.layoutManager = GridLayoutManager(gridRecycler.context, 2)
        gridRecycler.adapter = gridAdapter
        gridRecycler.setHasFixedSize(true)
        // Item animations are turned off, so rebinding after a favorite change shows no change
        // animation.
        gridRecycler.itemAnimator = null
    }
}
