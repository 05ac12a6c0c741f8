/*
 * Runs a bead-board editor screen configured by fragment arguments. It opens an editor session on
 * a background dispatcher, restores a saved record or the draft into it, and binds it to the board
 * view. Tools, palette, undo/redo and saving then go through the shared BeadEditor object. A copy
 * of the board cells, taken after loading and after each successful save, is compared with the
 * current cells to decide whether leaving needs a confirmation dialog. The header back button and
 * system back share that check, and the session is discarded only when the fragment is removed or
 * the activity finishes.
 */
package app.beads

import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calleto.lovepiwngdoudou.R
import com.calleto.lovepiwngdoudou.databinding.LayoutPdHybriditemBinding
import com.calleto.lovepiwngdoudou.databinding.LayoutPdVioletimageBinding
import com.calleto.lovepiwngdoudou.fragment.home.PinduoEditorLocalStore
import com.calleto.lovepiwngdoudou.fragment.home.PinduoEditorTool
import com.calleto.lovepiwngdoudou.fragment.home.PinduoPaletteColor
import com.pelbenor.uibase.base.BaseFragment
import com.pelbenor.uibase.dialog.CommonBindDialog
import com.pelbenor.uibase.utils.IntentStarter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PinduoEditorFragment : BaseFragment<LayoutPdVioletimageBinding>() {

    private val title: String by lazy {
        arguments?.getString(ARG_TITLE).orEmpty()
    }

    private val imagePath: String by lazy {
        arguments?.getString(ARG_IMAGE).orEmpty()
    }

    /**
     * Falls back to 60 when there are no arguments or the key is absent, matching the defaults of
     * launch; cols below does the same.
     */
    private val rows: Int by lazy {
        arguments?.getInt(ARG_ROWS, 60) ?: 60
    }

    private val cols: Int by lazy {
        arguments?.getInt(ARG_COLS, 60) ?: 60
    }

    /**
     * A blank key makes generateDrawing restore the draft instead of a saved record.
     */
    private val recordKey: String by lazy {
        arguments?.getString(ARG_RECORD).orEmpty()
    }

    /**
     * Transparent palette entries are filtered out here, so the palette adapter is never given
     * them.
     */
    private val paletteColors: List<PinduoPaletteColor> by lazy {
        ColorPalette.palette.filter { !it.isTransparent }
    }

    private lateinit var colorAdapter: PaletteColorAdapter

    /**
     * Holds the generation job so a second tap or call cannot start another while one is active,
     * and so onDestroy can cancel it.
     */
    private var sessionJob: Job? = null
    /**
     * Becomes true only after the first generation finishes, so an onResume that runs while the
     * session is still being created does not open it a second time on the main thread.
     */
    private var needsReload = false

    private var backPressedCallback: OnBackPressedCallback? = null
    /**
     * Stays null until a load finishes; while null, hasUnsavedChanges reports no changes and back
     * leaves without asking.
     */
    private var enterSnapshot: IntArray? = null

    /**
     * Setup runs in this order so the board is configured and back handling is in place before
     * generateDrawing starts its asynchronous load. The click listeners bound afterwards can fire
     * before the session is ready, which is why setLoading disables them first.
     */
    override fun onFragmentCreated() {
        configureBoard()
        setupWindowInsets()
        registerBackCallback()
        setupPalette()
        generateDrawing()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        mViewBinding.editorBack.setOnClickListener {
            showExitDialog()
        }
        mViewBinding.editorSaveDraft.setOnClickListener {
            saveSession(EditStage.DRAFT)
        }
        mViewBinding.editorSaveWork.setOnClickListener {
            saveSession(EditStage.WORK)
        }
        mViewBinding.editorToolBrush.setOnClickListener { selectTool(PinduoEditorTool.BRUSH) }
        mViewBinding.editorToolEraser.setOnClickListener { selectTool(PinduoEditorTool.ERASER) }
        mViewBinding.editorToolBucket.setOnClickListener { selectTool(PinduoEditorTool.BUCKET) }
        mViewBinding.editorUndo.setOnClickListener {
            // The board is redrawn and the history buttons refreshed only when undo reports that
            // it changed something; redo below follows the same rule.
            if (BeadEditor.undo()) {
                mViewBinding.editorBoard.invalidate()
                updateUndoRedo()
            }
        }
        mViewBinding.editorRedo.setOnClickListener {
            if (BeadEditor.redo()) {
                mViewBinding.editorBoard.invalidate()
                updateUndoRedo()
            }
        }
    }

    private fun configureBoard() {
        // With saving disabled, the root and board neither store nor restore their own view state,
        // so board content comes only from the editor session.
        mViewBinding.editorRoot.isSaveEnabled = false
        mViewBinding.editorRoot.isSaveFromParentEnabled = false
        mViewBinding.editorBoard.isSaveEnabled = false
        mViewBinding.editorBoard.isSaveFromParentEnabled = false
        mViewBinding.editorBoard.setMaxZoomScale(20f)
        mViewBinding.editorBoard.showCellLabels = false
    }

    private fun generateDrawing() {
        val ctx = context ?: return
        // A load that is still running makes this call a no-op instead of starting a competing
        // job.
        if (sessionJob?.isActive == true) return

        setLoading(true, "图纸生成中...")
        // The job is scoped to the view lifecycle, so it is cancelled when the view is destroyed.
        sessionJob = viewLifecycleOwner.lifecycleScope.launch {
            val session = withContext(Dispatchers.Default) {
                BeadEditor.openSession(ctx.applicationContext, title, imagePath, rows, cols)
            }

            // Restoring runs on the IO dispatcher after the session is built on Default, and the
            // session is bound only once both steps have returned.
            withContext(Dispatchers.IO) {
                val appContext = ctx.applicationContext
                if (recordKey.isNotBlank()) {
                    PinduoEditorLocalStore.restoreRecord(appContext, recordKey, session)
                } else {
                    PinduoEditorLocalStore.restoreDraft(appContext, session)
                }
            }

            // If the fragment was detached while loading, views are left untouched and no snapshot
            // is taken.
            if (!isAdded) return@launch

            bindSession(session)
            // The snapshot is a separate copy of the cells, so later edits to the session do not
            // change it.
            enterSnapshot = session.cells.copyOf()
            needsReload = true
            setLoading(false)
            updateToolIcons()
            updateUndoRedo()
        }
    }

    /**
     * Hooks the board's edit and eyedropper callbacks, then syncs tool icons, history buttons,
     * current colour and palette selection with the session.
     */
    private fun bindSession(session: EditorSession) {
        mViewBinding.editorBoard.setSession(session)
        mViewBinding.editorBoard.setOnBoardEdited { updateUndoRedo() }
        mViewBinding.editorBoard.setOnColorPicked {
            refreshCurrentColor()
            refreshColorAdapter()
        }
        updateToolIcons()
        updateUndoRedo()
        refreshCurrentColor()
        refreshColorAdapter()
    }

    private fun loadSession() {
        bindSession(BeadEditor.openSession(requireContext(), title, imagePath, rows, cols))
    }

    private fun saveSession(stage: EditStage) {
        val ctx = context ?: return
        // When no active session can be obtained, either because the call throws or returns null,
        // saving is skipped without any message.
        val session = runCatching { BeadEditor.activeSession() }.getOrNull() ?: return

        setLoading(true, if (stage == EditStage.DRAFT) "草稿保存中..." else "作品保存中...")
        viewLifecycleOwner.lifecycleScope.launch {
            // Saving counts as successful whenever the store call does not throw
            val saved = withContext(Dispatchers.IO) {
                runCatching {
                    val appContext = ctx.applicationContext
                    if (stage == EditStage.DRAFT) {
                        PinduoEditorLocalStore.saveDraft(appContext, session)
                    } else {
                        PinduoEditorLocalStore.saveWork(appContext, session)
                    }
                }.isSuccess
            }

            if (!isAdded) return@launch

            setLoading(false)
            updateUndoRedo()
            if (saved) {
                // The snapshot moves forward only on success, so after a failed save the exit
                // dialog still warns about unsaved work.
                enterSnapshot = session.cells.copyOf()
                val message = if (stage == EditStage.DRAFT) "草稿已保存到本地" else "作品已保存到我的作品"
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
            } else {
                val message = if (stage == EditStage.DRAFT) "草稿保存失败，请重试" else "作品保存失败，请重试"
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun setupPalette() {
        colorAdapter = PaletteColorAdapter { color ->
            BeadEditor.selectColor(color.code)
            refreshCurrentColor()
            refreshColorAdapter()
        }
        mViewBinding.editorPaletteRecycler.run {
            // Two rows that scroll horizontally.
            layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
            adapter = colorAdapter
            setHasFixedSize(true)
            // With no item animator, selection refreshes from updateItems apply without change
            // animations.
            itemAnimator = null
        }
    }

    private fun refreshCurrentColor() {
        val current = BeadEditor.currentColor()
        mViewBinding.editorCurrentColorCard.setCardBackgroundColor(current.colorInt)
        mViewBinding.editorCurrentColorCard.strokeWidth = 0
    }

    private fun updateUndoRedo() {
        applyHistoryButtonState(mViewBinding.editorUndo, BeadEditor.canUndo())
        applyHistoryButtonState(mViewBinding.editorRedo, BeadEditor.canRedo())
    }

    /**
     * Used by setLoading, which runs before any session exists; an exception from the editor is
     * read as false, so the button stays disabled.
     */
    private fun canRedoSafely(): Boolean = runCatching { BeadEditor.canRedo() }.getOrDefault(false)

    private fun canUndoSafely(): Boolean = runCatching { BeadEditor.canUndo() }.getOrDefault(false)

    /**
     * For example, setLoading(true) dims the save and tool buttons to alpha 0.42, dims the board
     * to 0.35 and disables undo and redo whatever the history holds. setLoading(false) re-enables
     * undo and redo only if the editor says they are available.
     */
    private fun setLoading(loading: Boolean, text: String = "图纸生成中...") {
        mViewBinding.editorLoadingText.text = text
        applyToolButtonState(mViewBinding.editorSaveDraft, enabled = !loading)
        applyToolButtonState(mViewBinding.editorSaveWork, enabled = !loading)
        applyToolButtonState(mViewBinding.editorToolBrush, enabled = !loading)
        applyToolButtonState(mViewBinding.editorToolEraser, enabled = !loading)
        applyToolButtonState(mViewBinding.editorToolBucket, enabled = !loading)
        applyToolButtonState(mViewBinding.editorUndo, enabled = !loading && canUndoSafely())
        applyToolButtonState(mViewBinding.editorRedo, enabled = !loading && canRedoSafely())
        mViewBinding.editorPaletteRecycler.isEnabled = !loading
        mViewBinding.editorPaletteRecycler.alpha = if (loading) 0.42f else 1f
        mViewBinding.editorBoard.alpha = if (loading) 0.35f else 1f
        mViewBinding.editorLoadingOverlay.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun refreshColorAdapter() {
        colorAdapter.updateItems(paletteColors, BeadEditor.currentColor().code)
    }

    private fun updateToolIcons() {
        // Unlike the guarded checks, this call assumes a session is already active, so it is only
        // reached after a load has bound one.
        val tool = BeadEditor.activeSession().currentTool
        mViewBinding.editorToolBrush.setImageResource(
            if (tool == PinduoEditorTool.BRUSH) R.drawable.pdimg_agedtornado else R.drawable.pdimg_freeimage
        )
        mViewBinding.editorToolEraser.setImageResource(
            if (tool == PinduoEditorTool.ERASER) R.drawable.pdimg_silverwall else R.drawable.pdimg_listwindow
        )
        mViewBinding.editorToolBucket.setImageResource(
            if (tool == PinduoEditorTool.BUCKET) R.drawable.pdimg_vitalmetric else R.drawable.pdimg_totalcard
        )
    }

    private fun selectTool(tool: PinduoEditorTool) {
        BeadEditor.setTool(tool)
        updateToolIcons()
    }

    /**
     * History buttons fade to 0.28 when disabled, fainter than the 0.42 used for tool buttons.
     */
    private fun applyHistoryButtonState(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        view.alpha = if (enabled) 1f else 0.28f
    }

    private fun applyToolButtonState(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        view.alpha = if (enabled) 1f else 0.42f
    }

    private fun setupWindowInsets() {
        val header = mViewBinding.editorHeader
        // The base padding is captured once, so repeated inset dispatches add the status-bar
        // height to the original value instead of piling up. For example, a 16px base and a 24px
        // bar always give 40px.
        val paddingTop = header.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(mViewBinding.editorRoot) { _, insets ->
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            header.setPadding(
                header.paddingLeft,
                paddingTop + statusBars.top,
                header.paddingRight,
                header.paddingBottom
            )
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }
        ViewCompat.requestApplyInsets(mViewBinding.editorRoot)
    }

    private fun registerBackCallback() {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showExitDialog()
            }
        }
        backPressedCallback = callback
        // Tied to the view lifecycle, so the callback stops intercepting back once the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    // Compares the board with the snapshot taken at the last load or save
    private fun hasUnsavedChanges(): Boolean {
        val snapshot = enterSnapshot ?: return false
        val current = runCatching { BeadEditor.activeSession().cells }.getOrNull() ?: return false
        return !current.contentEquals(snapshot)
    }

    private fun navigateBack() {
        // The callback is disabled first so the re-dispatched back press reaches the next handler
        // instead of reopening this dialog.
        backPressedCallback?.isEnabled = false
        activity
            ?.onBackPressedDispatcher
            ?.onBackPressed()
    }

    private fun showExitDialog() {
        if (!hasUnsavedChanges()) {
            navigateBack()
            return
        }
        val dialog = CommonBindDialog<LayoutPdHybriditemBinding>().apply {
            setBindingClass(LayoutPdHybriditemBinding::class.java)
            setWidthScale(0.80f)
            // Back and outside taps cannot dismiss the dialog; only its two buttons close it.
            setCanceledOnBackPressed(false)
            isCancelable = false
            setAction { binding, dialog ->
                binding.content = "返回后未存入草稿或我的作品的内容将丢失"
                binding.sure = "返回"
                binding.cancel = "取消"
                binding.btnConfirm.setOnClickListener {
                    dialog?.dismiss()
                    navigateBack()
                }
                binding.btnCancel.setOnClickListener {
                    dialog?.dismiss()
                }
            }
        }
        dialog.show(requireActivity().supportFragmentManager, "editor-exit-confirm")
    }

    override fun onResume() {
        super.onResume()
        // On each return after the first load, the session is reopened synchronously and rebound
        // to the board.
        if (needsReload) {
            loadSession()
        }
    }

    override fun onDestroy() {
        sessionJob?.cancel()
        backPressedCallback?.remove()
        // Cleanup happens only when the screen is really leaving, not on a configuration change,
        // and removes the session by the same four values used to open it.
        if (activity?.isFinishing == true || isRemoving) {
            BeadEditor.removeSessionFor(title, imagePath, rows, cols)
            needsReload = false
            enterSnapshot = null
        }
        super.onDestroy()
    }

    /** Opens a saved draft or work in the editor, restoring it from its record. */
    object ShareHelper {
        fun invoke(fragment: Fragment, title: String, imagePath: String, rows: Int, cols: Int, sourceRecordKey: String) =
            launch(fragment, title, imagePath, rows, cols, sourceRecordKey)
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_IMAGE = "image"
        private const val ARG_ROWS = "rows"
        private const val ARG_COLS = "cols"
        private const val ARG_RECORD = "record"

        /**
         * Sends all five values as fragment arguments; leaving recordEntryKey empty makes the
         * editor restore the draft.
         */
        fun launch(any: Any, title: String, imageAssetPath: String, rows: Int = 60, cols: Int = 60, recordEntryKey: String = "") {
            IntentStarter.create(any)
                .withData(ARG_TITLE, title)
                .withData(ARG_IMAGE, imageAssetPath)
                .withData(ARG_ROWS, rows)
                .withData(ARG_COLS, cols)
                .withData(ARG_RECORD, recordEntryKey)
                .startFragment(PinduoEditorFragment::class.java)
        }
    }
}
