/*
 * Drives TypesFragment through BrowseKit: it opens the page, reads the grid rows back through the
 * item binding, and compares each row's bitmap with the one BitmapLoader decodes for the matching
 * item of TypesDataLoader's tabs. One test walks all five tabs and the other follows a grid tap to
 * DrawingDetailFragment. EditorKit.closeAll runs after each test.
 */
package app.drawing

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.beads.BrowseKit
import app.beads.BrowseKit.page
import app.beads.EditorKit
import com.calleto.lovepiwngdoudou.R
import com.calleto.lovepiwngdoudou.databinding.LayoutPdFirmdialBinding
import image.BitmapLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TypesFragmentTest {
    private val activity by lazy { BrowseKit.open(TypesFragment::class.java) }
    private val views by lazy { activity.page<TypesFragment>().mViewBinding }
    private val tabs by lazy { TypesDataLoader.loadTabs(activity) }

    /**
     * Holds only when the drawable is a BitmapDrawable, since the cast throws otherwise; sameAs
     * compares size, config and pixels, so a scaled or recoloured image fails.
     */
    private fun shows(image: ImageView, path: String) =
        (image.drawable as BitmapDrawable).bitmap.sameAs(BitmapLoader.loadBitmap(activity, path))

    private fun images() = BrowseKit.rows(views.typesGridRecycler).map { LayoutPdFirmdialBinding.bind(it).beadsTypeItemImage }

    @After
    fun close() = EditorKit.closeAll()

    @Test
    fun showsTheRecommendGridAndSwitchesAmongTheFiveTabs() {
        val containers = listOf(views.tabRecommendContainer, views.tabTrendContainer, views.tabAnimeContainer, views.tabAvatarContainer, views.tabInsContainer)
        val icons = listOf(views.tabRecommendIcon, views.tabTrendIcon, views.tabAnimeIcon, views.tabAvatarIcon, views.tabInsIcon)
        val selected = listOf(R.drawable.pdimg_sectionlever, R.drawable.pdimg_primaryshaft, R.drawable.pdimg_sluggishraven, R.drawable.pdimg_crucialalert, R.drawable.pdimg_encodedcolumn)
        (listOf(null) + containers).forEachIndexed { click, container ->
            container?.performClick()
            // The leading null gives a first pass with no click, which must show the first tab.
            // Clicks 1 to 5 then map to tabs 0 to 4, so the first tab's own container is clicked
            // on the second pass.
            val tab = maxOf(click - 1, 0)
            val items = tabs[tab].items
            assertEquals(items.size, images().size)
            assertTrue(images().zip(items).all { (image, item) -> shows(image, item.imageResName) })
            // Only the current tab's icon may carry its entry from selected, and every other icon
            // must show some other drawable.
            icons.forEachIndexed { i, icon -> assertEquals(i == tab, BrowseKit.drawableRes(icon) == selected[i]) }
        }
        assertEquals(0xFFFF8D1B.toInt(), views.tabInsLabel.currentTextColor)
    }

    @Test
    fun itemOpensTheDetailOnItsImage() {
        views.tabTrendContainer.performClick()
        // The second row of the trend tab, which is tabs[1] in the loader's order, so the detail
        // preview is checked against that tab's second item.
        BrowseKit.rows(views.typesGridRecycler)[1].performClick()
        val detail = BrowseKit.followed(activity).page<DrawingDetailFragment>().mViewBinding
        assertTrue(shows(detail.typesDetailPreview, tabs[1].items[1].imageResName))
    }
}
