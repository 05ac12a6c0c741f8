/*
 * Tests DrawingDetailFragment opened on one asset. Download saves that image to the album through
 * MediaStore, asking for READ_MEDIA_IMAGES first when it is not granted. Make opens the editor on
 * the image. assertSaved reads back the single MediaStore row and compares its pixels with
 * BitmapLoader's decode of the same asset. NATIVE graphics mode gives real pixels for that
 * comparison.
 */
package app.drawing

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.ContentUris
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.provider.MediaStore
import app.beads.BeadEditor
import app.beads.BrowseKit
import app.beads.BrowseKit.page
import app.beads.EditorKit
import image.BitmapLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawingDetailFragmentTest {
    private val path = "pinduo/types/anime_2.png"
    /**
     * Lazy, so the page opens on first use in each test.
     */
    private val activity by lazy { EditorKit.open { DrawingDetailFragment.start(it, path) } }
    private val views by lazy { activity.page<DrawingDetailFragment>().mViewBinding }
    private val resolver get() = activity.contentResolver

    /** The album entry the save made: its name, folder and bytes, read back through MediaStore. */
    private fun assertSaved() {
        BrowseKit.awaitToast("图片已保存到相册")
        val media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val columns = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.RELATIVE_PATH, MediaStore.Images.Media.IS_PENDING)
        resolver.query(media, columns, null, null, null)!!.use { row ->
            assertEquals(1, row.count)
            row.moveToFirst()
            // The file name is the asset's base name, an underscore, digits and .png.
            assertTrue(row.getString(1).matches(Regex("anime_2_\\d+\\.png")))
            // The entry sits in Pictures/拼豆素材, and an IS_PENDING of 0 shows the insert was
            // finished.
            assertEquals("Pictures/拼豆素材" to 0, row.getString(2) to row.getInt(3))
            val saved = resolver.openInputStream(ContentUris.withAppendedId(media, row.getLong(0))).use { BitmapFactory.decodeStream(it) }
            // sameAs compares pixels, so the saved file must decode to the asset exactly.
            assertTrue(saved.sameAs(BitmapLoader.loadBitmap(activity, path)))
        }
    }

    @After
    fun close() = EditorKit.closeAll()

    @Test
    fun downloadWithThePermissionSavesTheImageToTheAlbum() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        views.typesDetailDownload.performClick()
        // With the permission already granted, no dialog appears before the save.
        assertNull(ShadowDialog.getLatestDialog())
        assertSaved()
    }

    /** Answers the system's permission screen the page opened, as the user would; gives the permissions it asked for. */
    private fun answerPermission(granted: Boolean): List<String> {
        // The page's permission request arrives as an activity started for result. The reply is
        // built from the names it asked for.
        val ask = shadowOf(activity).nextStartedActivityForResult.intent
        val names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        val results = IntArray(names.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
        return names.toList()
    }

    @Test
    fun downloadWithoutThePermissionAsksFirst() {
        views.typesDetailDownload.performClick()
        // Without the permission, a dialog shows before the request.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), answerPermission(granted = false))
        BrowseKit.awaitToast("未授予相册保存权限")
        // A denial writes nothing to the album.
        assertEquals(0, resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count })

        views.typesDetailDownload.performClick()
        answerPermission(granted = true)
        // The second click asks again; granting closes the dialog and the save goes ahead.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertSaved()
    }

    @Test
    fun makeOpensTheEditorOnThatImage() {
        views.typesDetailMake.performClick()
        EditorKit.awaitEditor(BrowseKit.followed(activity))
        val session = BeadEditor.activeSession()
        // The editor opens this image on a 60 by 60 grid with some cells filled.
        assertEquals(60 to 60, session.rows to session.cols)
        assertTrue(session.filledCellCount > 0)
    }
}
