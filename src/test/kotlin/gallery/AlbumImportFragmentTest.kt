/*
 * Robolectric tests of the album import page, run with native graphics so bitmaps are really
 * encoded and decoded. A picked image file is previewed at its own size and opens the bead editor.
 * An unreadable file ends the page with a toast. Every test closes whatever EditorKit opened.
 */
package gallery

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import app.beads.BeadEditor
import app.beads.EditorKit
import com.calleto.lovepiwngdoudou.databinding.LayoutPdCounttempleBinding
import com.pelbenor.uibase.base.BaseFragment
import org.junit.After
import org.junit.Assert.assertEquals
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
class AlbumImportFragmentTest {
    @After
    fun close() = EditorKit.closeAll()

    @Test
    fun pickedImageIsPreviewedAndOpensTheEditorAtTheScaledSize() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "picked.png")
        val picked = Bitmap.createBitmap(256, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { picked.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val page = EditorKit.open { AlbumImportFragment.start(it, "file://${file.path}") }
        @Suppress("UNCHECKED_CAST")
        val views = (page.supportFragmentManager.fragments.first() as BaseFragment<LayoutPdCounttempleBinding>).mViewBinding
        val preview = (views.albumImportPreview.drawable as BitmapDrawable).bitmap
        assertEquals(256 to 100, preview.width to preview.height)

        views.albumImportAction.performClick()
        val editor = EditorKit.openIntent(shadowOf(page).nextStartedActivity)
        EditorKit.awaitEditor(editor)
        val session = BeadEditor.activeSession()
        // The editor is expected at 50 rows by 128 columns for a 256×100 picture, which halves
        // each side and keeps the ratio (256/100 = 128/50). All cells must be non-zero, so every
        // cell took a colour.
        assertEquals(50 to 128, session.rows to session.cols)
        assertTrue(session.cells.all { it != 0 })
    }

    @Test
    fun unreadableImageToastsAndLeaves() {
        // No idle happens between opening and the checks, so the toast and the finishing are
        // expected straight after the page opens.
        val page = EditorKit.open { AlbumImportFragment.start(it, "file:///no/such/picture.png") }
        assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast())
        assertTrue(page.isFinishing)
    }
}
