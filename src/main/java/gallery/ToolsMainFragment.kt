/*
 * Shows the user's locally stored cards in a two-column grid under three tabs (works, drafts,
 * favorites) and handles actions on each card. Tab clicks, view creation and every resume call
 * loadCurrentTab, which reads the current tab's list on the IO dispatcher and passes it to
 * showCards. Tapping a card shares it or opens its detail page, depending on the tab. The more
 * button opens a menu that leads to save-to-album, rename or delete; each of these runs its store
 * or bitmap work on IO and, where it succeeds, reloads the list. The open dialogs and the card
 * waiting for a save are kept in fields, so onDestroyView can dismiss and clear them.
 */
package gallery

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.calleto.lovepiwngdoudou.databinding.LayoutPdEagerspearBinding
import com.calleto.lovepiwngdoudou.databinding.LayoutPdWholepaymentBinding
import com.calleto.lovepiwngdoudou.databinding.LayoutPdYounglistBinding
import com.calleto.lovepiwngdoudou.fragment.home.PinduoEditorLocalStore
import com.pelbenor.uibase.base.BaseFragment
import com.pelbenor.uibaseads.YbAdTool
import app.beads.CardItem
import app.beads.DetailNavigator
import app.beads.PinduoEditorFragment.ShareHelper
import image.BitmapAlbumSaver
import image.BitmapLoader
import image.PermissionUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 作品/项目页：本地作品、草稿、收藏三个 Tab。
 */
class ToolsMainFragment : BaseFragment<LayoutPdWholepaymentBinding>() {

    /** 相册保存权限申请结果回调。 */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        permissionDialog?.dismiss()
        permissionDialog = null
        // On grant, the card stored earlier by requestSaveToAlbum is saved. On denial it is
        // dropped. If pendingCard was already cleared, for example by onDestroyView, a grant saves
        // nothing.
        if (granted) {
            pendingCard?.let { saveCardToAlbum(it) }
        } else {
            pendingCard = null
            showToast("未授予相册保存权限")
        }
    }
    /**
     * Assigned in setupRecycler. onFragmentCreated calls setupRecycler before the first
     * loadCurrentTab, so showCards never sees it uninitialized.
     */
    private lateinit var cardAdapter: ToolsCardAdapter
    /**
     * The card waiting to be written to the album. It is set in requestSaveToAlbum and cleared on
     * a finished or failed save, on a denied permission and when the view is destroyed.
     */
    private var pendingCard: CardItem? = null
    private var moreDialog: Dialog? = null
    private var renameDialog: Dialog? = null
    private var permissionDialog: Dialog? = null
    /**
     * Starts on WORKS. It selects the list source, the empty-state text, the menu labels and which
     * store call delete and rename make.
     */
    private var currentTab: ProjectTab = ProjectTab.WORKS

    /** 根据當前 Tab 刷新列表。 */
    private fun loadCurrentTab() {
        val ctx = context ?: return
        // The tab is copied into a local before launching, so the loaded list can be compared with
        // currentTab once the IO work returns.
        val tab = currentTab
        viewLifecycleOwner.lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) {
                when (tab) {
                    ProjectTab.WORKS -> PinduoEditorLocalStore.listWorks(ctx.applicationContext)
                    ProjectTab.DRAFTS -> PinduoEditorLocalStore.listDrafts(ctx.applicationContext)
                    ProjectTab.FAVORITES -> PinduoEditorLocalStore.listFavorites(ctx.applicationContext)
                }
            }
            // The fragment may have been detached or switched tabs during the IO load, so the list
            // is only shown while it is still added and its tab is still the current one.
            if (!isAdded || tab != currentTab) return@launch
            showCards(list)
        }
    }

    /** 根據實際列表命中狀態更新空狀態文案。 */
    private fun showCards(list: List<CardItem>) {
        // The list goes to the adapter even when it is empty, so a tab with no items does not keep
        // the previous tab's cards.
        cardAdapter.submitList(list)
        val isEmpty = list.isEmpty()
        mViewBinding.toolsEmptyState.visibility = if (isEmpty) View.VISIBLE else View.GONE
        mViewBinding.toolsContentRecycler.visibility = if (isEmpty) View.GONE else View.VISIBLE
        mViewBinding.toolsEmptyText.text = when (currentTab) {
            ProjectTab.WORKS -> "暂时还没有创作作品哦~~"
            ProjectTab.DRAFTS -> "暂时还没有草稿哦~~"
            ProjectTab.FAVORITES -> "暂时还没有收藏作品哦~~"
        }
    }

    /** 根据当前 Tab 就绪选中态。 */
    private fun updateTabs() {
        styleTab(mViewBinding.toolsTabWorks, currentTab == ProjectTab.WORKS)
        styleTab(mViewBinding.toolsTabDrafts, currentTab == ProjectTab.DRAFTS)
        styleTab(mViewBinding.toolsTabFavorites, currentTab == ProjectTab.FAVORITES)
    }

    /** 统一设置 Tab 颜色/粗体。 */
    private fun styleTab(view: android.widget.TextView, active: Boolean) {
        // Opaque ARGB literals exceed Int range and are typed as Long in Kotlin, so toInt is
        // required before setTextColor.
        val color = if (active) 0xFFFF9434.toInt() else 0xFF595959.toInt()
        view.setTextColor(color)
        // Bold is set on the paint rather than by swapping the typeface, so the tab keeps its font
        // and only the stroke changes.
        view.paint.isFakeBoldText = active
    }

    override fun onDestroyView() {
        // Each dialog is built on the fragment's context, so all three are dismissed and nulled
        // before the view is torn down.
        moreDialog?.dismiss()
        moreDialog = null
        renameDialog?.dismiss()
        renameDialog = null
        permissionDialog?.dismiss()
        permissionDialog = null
        // Clearing pendingCard makes a permission result that arrives after this point save
        // nothing.
        pendingCard = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        YbAdTool.showADNative("tabthird", requireActivity(), mViewBinding.tabthird)
        // The list is reloaded on every resume, so records changed on other screens appear when
        // the user returns.
        loadCurrentTab()
    }

    override fun onFragmentCreated() {
        // The order matters: the adapter must exist before loadCurrentTab, and updateTabs must
        // style the tabs for the initial WORKS state.
        setupWindowInsets()
        setupRecycler()
        bindTabListeners()
        updateTabs()
        loadCurrentTab()
    }

    /** 为内容区补顶部状态栏安全间距。 */
    private fun setupWindowInsets() {
        val content = mViewBinding.toolboxContent
        // The padding is captured once, so repeated inset dispatches do not add up. With an
        // initial padding of 16 and a status bar of 24, each dispatch sets 40 rather than growing
        // to 64.
        val initialPaddingTop = content.paddingTop

        ViewCompat.setOnApplyWindowInsetsListener(mViewBinding.tabthird) { _, insets ->
            val statusTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            content.setPadding(
                content.paddingLeft,
                initialPaddingTop + statusTop,
                content.paddingRight,
                content.paddingBottom
            )
            insets
        }
        // This asks for a fresh dispatch so the listener runs even if insets were already
        // delivered before it was attached.
        ViewCompat.requestApplyInsets(mViewBinding.tabthird)
    }

    /** 初始化卡片列表。 */
    private fun setupRecycler() {
        cardAdapter = ToolsCardAdapter(
            onItemClick = { handleCardAction(it) },
            onMoreClick = { showMoreMenu(it) }
        )
        mViewBinding.toolsContentRecycler.apply {
            // itemAnimator is null, so submitList swaps the cards without change animations.
            layoutManager = GridLayoutManager(context, 2)
            adapter = cardAdapter
            setHasFixedSize(true)
            itemAnimator = null
        }
    }

    /** 點擊列表項後保留單一動作入口。 */
    private fun handleCardAction(item: CardItem) {
        when (currentTab) {
            // Works and drafts go to the share flow with the grid size and record key. Favorites
            // open a detail view with only the title and image.
            ProjectTab.WORKS, ProjectTab.DRAFTS -> ShareHelper.invoke(
                fragment = this,
                title = item.title,
                imagePath = item.imagePath,
                rows = item.rows,
                cols = item.cols,
                sourceRecordKey = item.recordKey
            )

            ProjectTab.FAVORITES -> DetailNavigator.open(
                fragment = this,
                title = item.title,
                imagePath = item.imagePath
            )
        }
    }

    /** 顯示“保存到相冊 / 重命名 / 刪除”菜單。 */
    private fun showMoreMenu(item: CardItem) {
        val ctx = context ?: return
        // Any earlier menu is closed first, so at most one menu dialog is tracked in moreDialog.
        moreDialog?.dismiss()
        val binding = LayoutPdYounglistBinding.inflate(LayoutInflater.from(ctx))
        val dialog = Dialog(ctx)
        moreDialog = dialog
        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(binding.root)
            setCanceledOnTouchOutside(true)
            // With a transparent window filling the screen, the layout's own root acts as the
            // backdrop.
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            window?.setLayout(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
            // 收藏 Tab 不支持重命名，删除项显示为取消收藏
            val isFavorites = currentTab == ProjectTab.FAVORITES
            binding.toolsMoreRename.visibility = if (isFavorites) View.GONE else View.VISIBLE
            binding.toolsMoreDeleteText.text = if (isFavorites) "取消收藏" else "删除"
        }

        // A tap on the backdrop closes the menu.
        binding.toolsMoreSheetRoot.setOnClickListener {
            dialog.dismiss()
        }
        // This empty listener consumes taps on the panel, so they do not fall through to the root
        // and close the menu.
        binding.toolsMoreSheetPanel.setOnClickListener { }
        binding.toolsMoreSaveAlbum.setOnClickListener {
            // Each action dismisses the menu first, so it is gone before the next dialog or the
            // permission prompt appears.
            dialog.dismiss()
            requestSaveToAlbum(item)
        }
        binding.toolsMoreRename.setOnClickListener {
            dialog.dismiss()
            showRenameDialog(item)
        }
        binding.toolsMoreDelete.setOnClickListener {
            dialog.dismiss()
            deleteCard(item)
        }
        dialog.show()
    }

    /** 重命名弹窗。 */
    private fun showRenameDialog(item: CardItem) {
        val ctx = context ?: return
        renameDialog?.dismiss()
        val binding = LayoutPdEagerspearBinding.inflate(LayoutInflater.from(ctx))
        binding.toolsRenameInput.setText(item.title)
        // The cursor is placed after the existing title. A null text gives position 0.
        binding.toolsRenameInput.setSelection(binding.toolsRenameInput.text?.length ?: 0)
        val dialog = Dialog(ctx)
        renameDialog = dialog
        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(binding.root)
            setCanceledOnTouchOutside(true)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            window?.setLayout(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        binding.toolsRenameCancel.setOnClickListener {
            dialog.dismiss()
        }
        binding.toolsRenameConfirm.setOnClickListener {
            val newName = binding.toolsRenameInput.text?.toString()?.trim().orEmpty()
            // A name that is empty after trimming shows a toast and keeps the dialog open for
            // another try.
            if (newName.isBlank()) {
                showToast("请输入文件名")
                return@setOnClickListener
            }
            renameCard(item, newName)
            // The dialog closes at once. renameCard reports success or failure later by toast.
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun requestSaveToAlbum(item: CardItem) {
        val ctx = context ?: return
        // The card is stored before any branch, so the permission callback can find it.
        pendingCard = item
        if (PermissionUi.hasStoragePermission(ctx)) {
            saveCardToAlbum(item)
            return
        }
        val permission = PermissionUi.getStoragePermission()
        // When getStoragePermission returns null there is nothing to request, and the save goes
        // ahead directly.
        if (permission == null) {
            saveCardToAlbum(item)
            return
        }
        permissionDialog?.dismiss()
        // The rationale dialog is shown together with the system prompt and is dismissed in the
        // permission callback.
        permissionDialog = PermissionUi.showRationaleDialog(this)
        permissionLauncher.launch(permission)
    }

    private fun saveCardToAlbum(item: CardItem) {
        val ctx = context ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                // The thumbnail is tried first. If it yields null, the full image path is tried.
                BitmapLoader.loadBitmap(ctx.applicationContext, item.thumbnailPath)
                    ?: BitmapLoader.loadBitmap(ctx.applicationContext, item.imagePath)
            }
            // isAdded is checked after each IO switch, because the fragment may have been removed
            // while the work ran.
            if (!isAdded) return@launch
            if (bitmap == null) {
                pendingCard = null
                showToast("图片读取失败")
                return@launch
            }
            val saved = withContext(Dispatchers.IO) {
                BitmapAlbumSaver.saveBitmap(
                    context = ctx.applicationContext,
                    bitmap = bitmap,
                    displayName = buildFileName(item),
                    albumName = "拼豆作品"
                )
            }
            if (!isAdded) return@launch
            pendingCard = null
            showToast(if (saved) "图片已保存到相册" else "保存失败，请重试")
        }
    }

    private fun buildFileName(item: CardItem): String {
        // Runs of backslash, slash, colon, asterisk, question mark, quote, angle brackets, pipe or
        // whitespace each become one underscore, and edge underscores are then trimmed. "My Art:
        // v2" becomes "My_Art_v2", while "///" shrinks to "" and falls back to "beads". A
        // millisecond timestamp suffix keeps repeated saves of one title from sharing a name.
        val base = item.title.ifBlank { "beads" }
            .replace(Regex("[\\\\/:*?\"<>|\\s]+"), "_")
            .trim('_')
            .ifBlank { "beads" }
        return "${base}_${System.currentTimeMillis()}.png"
    }

    /** 切换制作作品 Tab 并刷新内容区。 */
    private fun switchTab(tab: ProjectTab) {
        // Tapping the tab that is already selected does nothing, which avoids a redundant reload.
        if (currentTab == tab) return
        currentTab = tab
        updateTabs()
        loadCurrentTab()
    }

    /** 绑定三个标签的点击事件。 */
    private fun bindTabListeners() {
        mViewBinding.toolsTabWorks.setOnClickListener { switchTab(ProjectTab.WORKS) }
        mViewBinding.toolsTabDrafts.setOnClickListener { switchTab(ProjectTab.DRAFTS) }
        mViewBinding.toolsTabFavorites.setOnClickListener { switchTab(ProjectTab.FAVORITES) }
    }

    /** 删除本地卡片，收藏 Tab 下为取消收藏。 */
    private fun deleteCard(item: CardItem) {
        val ctx = context ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val success = withContext(Dispatchers.IO) {
                // The record store is used for works and drafts, and the favorites store for
                // favorites. The choice follows currentTab at the moment the coroutine runs.
                when (currentTab) {
                    ProjectTab.WORKS, ProjectTab.DRAFTS -> {
                        PinduoEditorLocalStore.deleteRecord(ctx.applicationContext, item.recordKey)
                    }
                    ProjectTab.FAVORITES -> {
                        PinduoEditorLocalStore.deleteFavorite(ctx.applicationContext, item.recordKey)
                    }
                }
            }
            if (!isAdded) return@launch
            if (success) {
                // On success the list is reloaded, and the toast wording follows the tab:
                // "unfavorited" for favorites, "deleted" otherwise.
                loadCurrentTab()
                showToast(
                    if (currentTab == ProjectTab.FAVORITES) "已取消收藏" else "已删除"
                )
            } else {
                showToast("删除失败，请重试")
            }
        }
    }

    /** 写回新的 item name。 */
    private fun renameCard(item: CardItem, newName: String) {
        val ctx = context ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val success = withContext(Dispatchers.IO) {
                // This mirrors deleteCard: records for works and drafts, favorites otherwise. Each
                // call returns whether the rename succeeded.
                when (currentTab) {
                    ProjectTab.WORKS, ProjectTab.DRAFTS -> {
                        PinduoEditorLocalStore.renameRecord(ctx.applicationContext, item.recordKey, newName)
                    }
                    ProjectTab.FAVORITES -> {
                        PinduoEditorLocalStore.renameFavorite(ctx.applicationContext, item.recordKey, newName)
                    }
                }
            }
            if (!isAdded) return@launch
            if (success) {
                loadCurrentTab()
                showToast("已重命名")
            } else {
                showToast("重命名失败，请重试")
            }
        }
    }

    /** Toast 工具方法。 */
    private fun showToast(msg: String) {
        // Once the fragment is detached there is no context, and the message is silently dropped.
        val ctx = context ?: return
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
    }
}
