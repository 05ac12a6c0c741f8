/*
 * Tests HomeFragment, opened through BrowseKit as IntentStarter would start it. The category tabs
 * swap the grid's cards and restyle the labels. The blank card leads to the editor, and the album
 * card leads to an image pick and then AlbumImportFragment. The star writes or deletes a
 * favourites row. closeAll after each test closes the database and clears its singleton.
 */
package app.beads

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import app.beads.BrowseKit.page
import com.calleto.lovepiwngdoudou.R
import com.calleto.lovepiwngdoudou.fragment.home.PinduoEditorDatabase
import com.pelbenor.uibase.utils.IntentStarter
import gallery.AlbumImportFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private fun openHome() = BrowseKit.open(HomeFragment::class.java)

    @After
    fun close() = EditorKit.closeAll()

    @Test
    fun showsTheRecommendGridAndSwitchesCategory() {
        val home = openHome().page<HomeFragment>().mViewBinding
        // The recommend tab is the one selected on open, with these three cards.
        assertEquals(listOf("红苹果", "蓝杯子", "Q版公主"), BrowseKit.names(home.homeGridRecycler))
        // The selected label is drawn in opaque white.
        assertEquals(0xFFFFFFFF.toInt(), home.tabRecommend.currentTextColor)
        home.tabEmoji.performClick()
        assertEquals(listOf("红苹果", "粉蛋糕", "绿西瓜"), BrowseKit.names(home.homeGridRecycler))
        // The newly selected tab takes drawable_pd_mildshrine, and the recommend tab goes back to
        // drawable_pd_creamconfig.
        assertEquals(R.drawable.drawable_pd_mildshrine, shadowOf(home.tabEmoji.background).createdFromResId)
        assertEquals(R.drawable.drawable_pd_creamconfig, shadowOf(home.tabRecommend.background).createdFromResId)
        assertEquals(Typeface.BOLD, home.tabEmoji.typeface.style)
        // Safe call: an unselected label's typeface may be null.
        assertFalse("an unselected label is drawn normal again", home.tabRecommend.typeface?.style == Typeface.BOLD)
        assertNotNull(home.homeBanner.drawable)
    }

    @Test
    fun blankCardOpensAnEmpty256Editor() {
        val activity = openHome()
        activity.page<HomeFragment>().mViewBinding.homeBlankCard.performClick()
        // followed opens the page that home started, and awaitEditor waits until the loading
        // overlay is gone.
        EditorKit.awaitEditor(BrowseKit.followed(activity))
        val session = BeadEditor.activeSession()
        assertEquals(256 to 256, session.rows to session.cols)
        // Every cell holds index 0, the empty entry.
        assertTrue(session.cells.all { it == 0 })
    }

    @Test
    fun albumCardAsksForAnImageAndImportsThePickedOne() {
        val activity = openHome()
        activity.page<HomeFragment>().mViewBinding.homeAlbumCard.performClick()
        val ask = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", ask.intent.action to ask.intent.type)
        // This feeds back a content Uri as if one had been picked. Home then starts the import
        // page.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/7")))
        val import = shadowOf(activity).nextStartedActivity
        assertEquals(AlbumImportFragment::class.java.name, import.getStringExtra(IntentStarter.INTENT_FRAGMENT_NAME))
    }

    @Test
    fun starTogglesTheFavouriteRowWithAToast() {
        val grid = openHome().page<HomeFragment>().mViewBinding.homeGridRecycler
        // Reads the favourites row by the image path of card 1. The DAO call runs inside
        // runBlocking.
        val row = { runBlocking { PinduoEditorDatabase.getInstance(grid.context).favoritesDao().findByImagePath("pinduo/home/object_1.png") } }
        // The cards are looked up again on each call, so the star reflects the grid's latest
        // binding.
        val star = { i: Int -> BrowseKit.cards(grid)[i].beadsItemFavorite }
        // Card 1 is 蓝杯子, whose image is pinduo/home/object_1.png.
        star(1).performClick()
        BrowseKit.awaitToast("已加入收藏夹")
        // The icon changes only after the write, so the test waits for it.
        EditorKit.waitUntil("the star on") { BrowseKit.drawableRes(star(1)) == R.drawable.pdimg_favorite_on }
        assertEquals("蓝杯子", row()!!.title)
        // The other card's star is left off.
        assertEquals(R.drawable.pdimg_favorite_off, BrowseKit.drawableRes(star(0)))

        star(1).performClick()
        BrowseKit.awaitToast("已取消收藏")
        EditorKit.waitUntil("the star off") { BrowseKit.drawableRes(star(1)) == R.drawable.pdimg_favorite_off }
        // A second tap deletes the row again.
        assertNull(row())
    }
}
