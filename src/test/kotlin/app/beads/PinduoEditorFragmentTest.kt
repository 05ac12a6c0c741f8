/*
 * Runs PinduoEditorFragment as the app launches it, through EditorKit. It drives the fragment with
 * real touches on PinduoPixelBoardView and clicks on its buttons, then checks BeadEditor's active
 * session. Each test opens the editor and waits for the loading overlay to go. It taps cells at
 * centres worked out from the session's zoom and pan, then reads cells[row * cols + col]. Saves go
 * through PinduoEditorLocalStore, and reopening restores the stored cells. Back shows a confirm
 * dialog only after an edit. closeAll after each test finishes the pages and resets the database
 * singleton.
 */
package app.beads

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.beads.EditorKit.awaitEditor
import app.beads.EditorKit.editor
import app.beads.EditorKit.idle
import app.beads.EditorKit.openEditor
import app.beads.EditorKit.tap
import app.beads.EditorKit.waitUntil
import com.calleto.lovepiwngdoudou.R
import com.calleto.lovepiwngdoudou.databinding.LayoutPdHybriditemBinding
import com.calleto.lovepiwngdoudou.fragment.home.PinduoEditorLocalStore
import com.google.android.material.card.MaterialCardView
import com.pelbenor.uibase.base.FragmentContainActivity
import com.pelbenor.uibase.dialog.CommonBindDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PinduoEditorFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read follows whichever session is active, including after a reopen.
     */
    private val cells get() = BeadEditor.activeSession().cells
    /**
     * Cells store palette indexes, so the current colour is mapped back to its index for
     * comparison.
     */
    private fun currentIndex() = ColorPalette.palette.indexOf(BeadEditor.currentColor())

    @After
    fun close() = EditorKit.closeAll()

    @Test
    fun assetImageBecomesAGridThatTheBoardDraws() {
        // The red circle asset is sampled onto 30 by 30 cells.
        val views = editor(openEditor("小红", "pinduo/types/recommend_1.png", 30, 30)).mViewBinding
        val session = BeadEditor.activeSession()
        assertEquals(30 to 30, session.rows to session.cols)
        // The red circle fills the middle; its bounding box's corner stays empty.
        val middle = ColorPalette.palette[cells[15 * 30 + 15]].colorInt
        assertTrue(Color.red(middle) > 150 && Color.green(middle) < 100 && Color.blue(middle) < 100)
        assertEquals(0, cells[0])
        // More than 300 of the 900 cells hold a bead.
        assertTrue(session.filledCellCount > 300)
        assertEquals(View.GONE, views.editorLoadingOverlay.visibility)

        val board = views.editorBoard
        // The board is drawn into an off-screen bitmap at its own size.
        val shot = Bitmap.createBitmap(board.width, board.height, Bitmap.Config.ARGB_8888)
        board.draw(Canvas(shot))
        val (x, y) = EditorKit.cellCentre(board, 15, 15)
        // The on-screen pixel at cell (15,15)'s centre must be exactly that cell's palette colour.
        assertEquals(middle, shot.getPixel(x.toInt(), y.toInt()))
    }

    @Test
    fun blankCanvasIs256ByAllEmptyWithNothingToUndo() {
        // The default arguments give a 256 by 256 grid and no image.
        val views = editor(openEditor()).mViewBinding
        val session = BeadEditor.activeSession()
        assertEquals(256 to 256, session.rows to session.cols)
        assertTrue(cells.all { it == 0 })
        // Neither undo nor redo is enabled while there is no history.
        assertFalse(views.editorUndo.isEnabled || views.editorRedo.isEnabled)
    }

    @Test
    fun brushPaintsTheTouchedCell() {
        val views = editor(openEditor()).mViewBinding
        tap(views.editorBoard, 10, 20)
        // Cell (10,20) is index 10 * 256 + 20 = 2580, and it is the only one painted.
        assertEquals(currentIndex(), cells[10 * 256 + 20])
        assertEquals(1, cells.count { it != 0 })
        assertTrue(views.editorUndo.isEnabled)
    }

    @Test
    fun dragPansTheBoardWithoutPaintingAndLaterTapsFollowThePan() {
        val board = editor(openEditor(rows = 20, cols = 20)).mViewBinding.editorBoard
        // The drag starts on cell (5,5), so a plain tap here would have painted it.
        val (x, y) = EditorKit.cellCentre(board, 5, 5)
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        board.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x + 40f, y - 30f, 0))
        board.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, x + 40f, y - 30f, 0))
        // The pan follows the finger one to one: 40 right and 30 up give offsets of +40 and -30.
        assertEquals(40f, BeadEditor.activeSession().boardOffsetX, 0.01f)
        assertEquals(-30f, BeadEditor.activeSession().boardOffsetY, 0.01f)
        // The drag painted nothing.
        assertTrue(cells.all { it == 0 })
        // cellCentre includes the new offsets, so this tap still lands on (5,5).
        tap(board, 5, 5)
        assertEquals(currentIndex(), cells[5 * 20 + 5])
    }

    @Test
    fun eraserEmptiesTheTouchedCellAndShowsItsSelectedIcon() {
        val views = editor(openEditor()).mViewBinding
        tap(views.editorBoard, 3, 4)
        views.editorToolEraser.performClick()
        // After the click the eraser shows pdimg_silverwall and the brush shows pdimg_freeimage.
        assertEquals(R.drawable.pdimg_silverwall, shadowOf(views.editorToolEraser.drawable).createdFromResId)
        assertEquals(R.drawable.pdimg_freeimage, shadowOf(views.editorToolBrush.drawable).createdFromResId)
        tap(views.editorBoard, 3, 4)
        assertTrue(cells.all { it == 0 })
    }

    @Test
    fun bucketFillsTheTouchedRegion() {
        val views = editor(openEditor(rows = 20, cols = 20)).mViewBinding
        // All 20 columns of row 5 are painted, which makes a wall across the board.
        for (col in 0 until 20) tap(views.editorBoard, 5, col)
        views.editorToolBucket.performClick()
        tap(views.editorBoard, 1, 1)
        // Above the painted line everything takes the colour; below it stays empty.
        assertTrue((0 until 120).all { cells[it] == currentIndex() })
        // Rows 6 to 19, 280 cells, lie beyond the wall.
        assertTrue((120 until 400).all { cells[it] == 0 })
    }

    @Test
    fun paletteColourIsSelectedAndShown() {
        val views = editor(openEditor()).mViewBinding
        val recycler = views.editorPaletteRecycler
        recycler.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        idle()
        // Only entry 0 is transparent, so adapter position 3 is palette[4].
        val chosen = ColorPalette.palette.filter { !it.isTransparent }[3]
        assertEquals(chosen.code, BeadEditor.currentColor().code)
        // The current-colour card takes the chosen colour.
        assertEquals(chosen.colorInt, views.editorCurrentColorCard.cardBackgroundColor.defaultColor)
        // Only the selected swatch has a stroke; its neighbour has none.
        assertTrue(swatch(recycler, 3).strokeWidth > 0)
        assertEquals(0, swatch(recycler, 2).strokeWidth)
        tap(views.editorBoard, 0, 0)
        // Painting stores the palette index, 4, not the colour.
        assertEquals(ColorPalette.palette.indexOf(chosen), cells[0])
    }

    private fun swatch(recycler: RecyclerView, position: Int) =
        (recycler.findViewHolderForAdapterPosition(position)!!.itemView as FrameLayout).getChildAt(0) as MaterialCardView

    @Test
    fun undoTakesBackTheStrokeAndRedoPutsItAgain() {
        val views = editor(openEditor()).mViewBinding
        // Two taps make two history steps.
        tap(views.editorBoard, 7, 7)
        tap(views.editorBoard, 8, 8)
        views.editorUndo.performClick()
        // Undo removes only the later tap, at (8,8).
        assertEquals(0, cells[8 * 256 + 8])
        assertEquals(currentIndex(), cells[7 * 256 + 7])
        assertTrue(views.editorRedo.isEnabled)
        views.editorRedo.performClick()
        assertEquals(currentIndex(), cells[8 * 256 + 8])
        // The one undone step has been redone, so nothing is left to redo.
        assertFalse(views.editorRedo.isEnabled)
    }

    @Test
    fun savedDraftIsStoredAndRestoredOnReopen() {
        val views = editor(openEditor(rows = 40, cols = 40)).mViewBinding
        tap(views.editorBoard, 2, 3)
        // A copy, so later edits to the session do not change the expected cells.
        val painted = cells.copyOf()
        views.editorSaveDraft.performClick()
        // The save reports through this toast, so waiting for it puts the list read after the
        // write.
        waitUntil("the draft toast") { ShadowToast.getTextOfLatestToast() == "草稿已保存到本地" }
        val drafts = runBlocking { PinduoEditorLocalStore.listDrafts(app) }
        // One draft, under the default title "创作", with 40 rows.
        assertEquals(listOf("创作" to 40), drafts.map { it.title to it.rows })

        // closeAll drops the page, its session and the database.
        EditorKit.closeAll()
        openEditor(rows = 40, cols = 40)
        // Reopening with the same arguments brings back the drafted cells.
        assertTrue(cells.contentEquals(painted))
    }

    @Test
    fun savedWorkIsListedAndReopensFromItsRecord() {
        val activity = openEditor(rows = 16, cols = 16)
        val views = editor(activity).mViewBinding
        tap(views.editorBoard, 0, 0)
        val saved = cells.copyOf()
        views.editorSaveWork.performClick()
        waitUntil("the work toast") { ShadowToast.getTextOfLatestToast() == "作品已保存到我的作品" }
        val work = runBlocking { PinduoEditorLocalStore.listWorks(app) }.single()
        // The saved work has a non-empty thumbnail file on disk.
        assertTrue(File(work.thumbnailPath).length() > 0)

        // The works list opens a record the way ToolsMainFragment does.
        tap(views.editorBoard, 1, 1)
        // The tap at (1,1) just before this is unsaved. Starting the editor from the work's record
        // must not carry it over.
        PinduoEditorFragment.ShareHelper.invoke(editor(activity), work.title, work.imagePath, work.rows, work.cols, work.recordKey)
        val reopen = shadowOf(activity).nextStartedActivity
        EditorKit.closeAll()
        // The old page is closed before the record's intent opens.
        awaitEditor(EditorKit.openIntent(reopen))
        // The reopened cells match the save, without the later tap.
        assertTrue(cells.contentEquals(saved))
    }

    @Test
    fun backWithUnsavedChangesAsksFirst() {
        val activity = openEditor(rows = 10, cols = 10)
        tap(editor(activity).mViewBinding.editorBoard, 1, 1)

        // After an edit, back shows the dialog tagged editor-exit-confirm.
        val cancel = exitDialog(activity)
        assertEquals("返回后未存入草稿或我的作品的内容将丢失", cancel.content)
        assertEquals("取消", cancel.btnCancel.text.toString())
        cancel.btnCancel.performClick()
        idle()
        // Cancel removes the dialog and the page stays open.
        assertNull(activity.supportFragmentManager.findFragmentByTag("editor-exit-confirm"))
        assertFalse(activity.isFinishing)

        // A second back press asks again.
        val confirm = exitDialog(activity)
        assertEquals("返回", confirm.btnConfirm.text.toString())
        confirm.btnConfirm.performClick()
        idle()
        // Confirm leaves without saving, and the activity finishes.
        assertTrue(activity.isFinishing)
    }

    private fun exitDialog(activity: FragmentContainActivity): LayoutPdHybriditemBinding {
        // Back goes through the dispatcher, as a system back press would.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("editor-exit-confirm") as CommonBindDialog<*>
        // Reads the dialog's data binding; executePendingBindings applies the bound texts before
        // they are checked.
        return DataBindingUtil.getBinding<LayoutPdHybriditemBinding>(dialog.requireView())!!.apply { executePendingBindings() }
    }

    @Test
    fun backWithoutChangesLeaves() {
        val activity = openEditor(rows = 10, cols = 10)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // With no edit, back leaves at once and no dialog is added.
        assertNull(activity.supportFragmentManager.findFragmentByTag("editor-exit-confirm"))
        assertTrue(activity.isFinishing)
    }
}
