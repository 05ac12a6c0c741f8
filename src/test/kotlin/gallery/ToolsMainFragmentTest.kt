/*
 * Robolectric tests of the tools page's three tabs: works, drafts and favourites. Records are
 * created through the editor's own save buttons and through PinduoEditorLocalStore before the page
 * opens. The tests then check each tab's list and order, what a card opens, and the card menu's
 * save, rename, delete and unfavourite actions. Loads run off the main thread, so helpers wait on
 * UI conditions with EditorKit.waitUntil rather than fixed delays. One test holds the disk-IO
 * tasks to decide which of two queries finishes first.
 */
package gallery

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import android.widget.EditText
import android.widget.TextView
import app.beads.BeadEditor
import app.beads.BrowseKit
import app.beads.BrowseKit.page
import app.beads.EditorKit
import app.drawing.DrawingDetailFragment
import com.calleto.lovepiwngdoudou.R
import com.calleto.lovepiwngdoudou.databinding.LayoutPdFuzzyplainBinding
import com.calleto.lovepiwngdoudou.databinding.LayoutPdWholepaymentBinding
import com.calleto.lovepiwngdoudou.fragment.home.PinduoEditorLocalStore
import image.BitmapLoader
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ToolsMainFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Indexed in the same order as tabs().
     */
    private val emptyTexts = listOf("暂时还没有创作作品哦~~", "暂时还没有草稿哦~~", "暂时还没有收藏作品哦~~")

    @After
    fun close() = EditorKit.closeAll()

    /** Paints one cell in a fresh editor and saves it with the editor's own button; gives the saved cells. */
    private fun save(title: String, draft: Boolean = false, row: Int = 2): IntArray {
        // A 10×10 editor with one cell painted at (row, 3). Different rows give different cell
        // arrays, so a later comparison can tell which record was opened.
        val views = EditorKit.editor(EditorKit.openEditor(title, rows = 10, cols = 10)).mViewBinding
        EditorKit.tap(views.editorBoard, row, 3)
        // The toast is reset so awaitToast matches this save's message and not one left from
        // before.
        ShadowToast.reset()
        (if (draft) views.editorSaveDraft else views.editorSaveWork).performClick()
        BrowseKit.awaitToast(if (draft) "草稿已保存到本地" else "作品已保存到我的作品")
        // The cells are copied before closeAll, so the result stays as saved whatever happens to
        // the session afterwards.
        return BeadEditor.activeSession().cells.copyOf().also { EditorKit.closeAll() }
    }

    private fun favourite(title: String, path: String) = runBlocking { PinduoEditorLocalStore.toggleFavorite(app, title, path) }

    private fun openTab() = BrowseKit.open(ToolsMainFragment::class.java)

    private fun tabs(v: LayoutPdWholepaymentBinding) = listOf(v.toolsTabWorks, v.toolsTabDrafts, v.toolsTabFavorites)

    /** Selects tab [index] and waits for its list of [count] cards, previews loaded. */
    private fun cards(v: LayoutPdWholepaymentBinding, index: Int, count: Int): List<LayoutPdFuzzyplainBinding> {
        tabs(v)[index].performClick()
        // The empty text is expected to switch to the selected tab's text even when cards are
        // listed. Paired with the item count, it shows that this tab's load has landed.
        EditorKit.waitUntil("$count cards") { v.toolsEmptyText.text == emptyTexts[index] && v.toolsContentRecycler.adapter!!.itemCount == count }
        return BrowseKit.rows(v.toolsContentRecycler).map(LayoutPdFuzzyplainBinding::bind)
            .onEach { card -> EditorKit.waitUntil("a preview") { card.toolsCardPreview.drawable != null } }
    }

    private fun titles(cards: List<LayoutPdFuzzyplainBinding>) = cards.map { it.toolsCardTitle.text.toString() }

    private fun <T : View> inDialog(id: Int): T = ShadowDialog.getLatestDialog().findViewById<T>(id)!!

    @Test
    fun eachTabListsItsCardsNewestFirstOrItsEmptyText() {
        val empty = openTab().page<ToolsMainFragment>().mViewBinding
        tabs(empty).forEachIndexed { index, tab ->
            tab.performClick()
            EditorKit.waitUntil(emptyTexts[index]) { empty.toolsEmptyText.text == emptyTexts[index] }
            assertEquals(View.VISIBLE, empty.toolsEmptyState.visibility)
            assertEquals(View.GONE, empty.toolsContentRecycler.visibility)
            // The selected tab is expected in this orange.
            assertEquals(0xFFFF9434.toInt(), tab.currentTextColor)
        }
        EditorKit.closeAll()

        save("甲")
        save("乙")
        save("草稿", draft = true)
        favourite("小红", "pinduo/types/recommend_1.png")
        // Keeps the two favourites a few milliseconds apart, so their newest-first order is
        // decided.
        Thread.sleep(5)
        favourite("小蓝", "pinduo/types/recommend_2.png")
        val v = openTab().page<ToolsMainFragment>().mViewBinding
        // Works were saved in the order 甲 then 乙, and the newest one is listed first.
        assertEquals(listOf("乙", "甲"), titles(cards(v, 0, 2)))
        assertEquals(View.GONE, v.toolsEmptyState.visibility)
        assertEquals(listOf("草稿"), titles(cards(v, 1, 1)))
        assertEquals(listOf("小蓝", "小红"), titles(cards(v, 2, 2)))
    }

    @Test
    fun aTabSwitchWhileALoadIsUnderWayShowsTheSelectedTabsList() {
        save("甲")
        favourite("小红", "pinduo/types/recommend_1.png")
        val v = openTab().page<ToolsMainFragment>().mViewBinding
        // The favourites list is loaded fully before the executor is swapped, so the two held
        // tasks come only from the clicks below.
        cards(v, 2, 1)
        // Room's queries are held here, so the test decides which load ends first.
        val held = CopyOnWriteArrayList<Runnable>()
        ArchTaskExecutor.getInstance().setDelegate(object : DefaultTaskExecutor() {
            // Disk-IO tasks are queued instead of run, in the order the tab clicks ask for them.
            override fun executeOnDiskIO(runnable: Runnable) { held += runnable }
        })
        try {
            v.toolsTabWorks.performClick()
            EditorKit.waitUntil("the works query") { held.size == 1 }
            v.toolsTabFavorites.performClick()
            EditorKit.waitUntil("the favourites query") { held.size == 2 }
            // The favourites query runs first and the older works query after it, each on its own
            // thread. The repeated idles then let both results reach the main thread.
            thread { held[1].run() }.join()
            thread { held[0].run() }.join()
            repeat(50) { EditorKit.idle(); Thread.sleep(10) }
        } finally {
            // Setting the delegate to null puts the default executor back, even if a wait above
            // fails.
            ArchTaskExecutor.getInstance().setDelegate(null)
        }
        // The late works result must not replace the list of the tab that is selected now.
        assertEquals(listOf("小红"), titles(BrowseKit.rows(v.toolsContentRecycler).map(LayoutPdFuzzyplainBinding::bind)))
    }

    @Test
    fun workAndDraftOpenTheEditorOnTheirRecordAndAFavouriteOpensTheDetail() {
        val work = save("甲", row = 1)
        val draft = save("乙", draft = true, row = 7)
        favourite("小红", "pinduo/types/recommend_1.png")
        val page = openTab()
        val v = page.page<ToolsMainFragment>().mViewBinding
        for ((index, cells) in listOf(0 to work, 1 to draft)) {
            cards(v, index, 1).single().root.performClick()
            // Each card must open the editor on exactly the cells saved for that record.
            EditorKit.awaitEditor(BrowseKit.followed(page))
            assertTrue(BeadEditor.activeSession().cells.contentEquals(cells))
        }
        cards(v, 2, 1).single().root.performClick()
        val detail = BrowseKit.followed(page).page<DrawingDetailFragment>()
        val shown = (detail.mViewBinding.typesDetailPreview.drawable as BitmapDrawable).bitmap
        // A favourite opens the detail page, whose preview must match the asset loaded straight
        // from its path.
        assertTrue(shown.sameAs(BitmapLoader.loadBitmap(app, "pinduo/types/recommend_1.png")))
    }

    @Test
    fun moreMenuSavesAWorkToTheAlbumRenamesItAndDeletesIt() {
        save("甲")
        val thumbnail = BitmapFactory.decodeFile(runBlocking { PinduoEditorLocalStore.listWorks(app) }.single().thumbnailPath)
        val page = openTab()
        val v = page.page<ToolsMainFragment>().mViewBinding
        val resolver = shadowOf(app.contentResolver)
        val saved = ByteArrayOutputStream()
        // Whatever is written to this URI is captured, so the saved PNG can be compared with the
        // work's thumbnail.
        resolver.registerOutputStream(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), saved)

        // Saving asks for the album permission first and saves once it is granted.
        cards(v, 0, 1).single().toolsCardMore.performClick()
        inDialog<View>(R.id.toolsMoreSaveAlbum).performClick()
        val ask = shadowOf(page).lastRequestedPermission
        // Only the image read permission is asked for. The result is fed back by hand, and the
        // save goes on once it is granted.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), ask.requestedPermissions.toList())
        page.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        BrowseKit.awaitToast("图片已保存到相册")
        val values = resolver.insertStatements.single().contentValues
        // The file is named after the title plus digits with a .png ending, under the app's
        // Pictures folder.
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches(Regex("甲_\\d+\\.png")))
        assertEquals("Pictures/拼豆作品", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        assertTrue(BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size()).sameAs(thumbnail))

        cards(v, 0, 1).single().toolsCardMore.performClick()
        inDialog<View>(R.id.toolsMoreRename).performClick()
        // A name of spaces only is refused with a toast and the dialog stays open. A padded name
        // is accepted, and the card shows it trimmed.
        inDialog<EditText>(R.id.toolsRenameInput).setText("   ")
        inDialog<View>(R.id.toolsRenameConfirm).performClick()
        assertEquals("请输入文件名", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        inDialog<EditText>(R.id.toolsRenameInput).setText(" 新名 ")
        inDialog<View>(R.id.toolsRenameConfirm).performClick()
        BrowseKit.awaitToast("已重命名")
        EditorKit.waitUntil("the new name") { titles(cards(v, 0, 1)) == listOf("新名") }

        cards(v, 0, 1).single().toolsCardMore.performClick()
        assertEquals("删除", inDialog<TextView>(R.id.toolsMoreDeleteText).text.toString())
        inDialog<View>(R.id.toolsMoreDelete).performClick()
        BrowseKit.awaitToast("已删除")
        EditorKit.waitUntil("the empty list") { v.toolsEmptyState.visibility == View.VISIBLE }
        // Deleting from the menu removes the record from the store as well as from the list.
        assertTrue(runBlocking { PinduoEditorLocalStore.listWorks(app) }.isEmpty())
    }

    @Test
    fun favouriteMoreMenuHasNoRenameAndUnfavourites() {
        favourite("小红", "pinduo/types/recommend_1.png")
        val v = openTab().page<ToolsMainFragment>().mViewBinding
        cards(v, 2, 1).single().toolsCardMore.performClick()
        // The favourite menu hides rename, and its remove item reads as unfavourite instead of
        // delete.
        assertEquals(View.GONE, inDialog<View>(R.id.toolsMoreRename).visibility)
        assertEquals("取消收藏", inDialog<TextView>(R.id.toolsMoreDeleteText).text.toString())
        inDialog<View>(R.id.toolsMoreDelete).performClick()
        BrowseKit.awaitToast("已取消收藏")
        EditorKit.waitUntil("the empty list") { v.toolsEmptyState.visibility == View.VISIBLE }
        assertFalse(runBlocking { PinduoEditorLocalStore.listFavoritePaths(app) }.contains("pinduo/types/recommend_1.png"))
    }
}
