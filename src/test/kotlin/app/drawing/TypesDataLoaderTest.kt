/*
 * Checks, under Robolectric, that the tab data shipped with the app loads as five tabs in a fixed
 * key order, each with a non-blank title and items whose images all decode.
 */
package app.drawing

import org.robolectric.RuntimeEnvironment
import image.BitmapLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TypesDataLoaderTest {
    @Test
    fun shippedAssetHoldsTheFiveTabsWithLoadableImages() {
        val context = RuntimeEnvironment.getApplication()
        val tabs = TypesDataLoader.loadTabs(context)
        assertEquals(listOf("recommend", "trend", "anime", "avatar", "ins"), tabs.map { it.key })
        assertTrue(tabs.all { it.title.isNotBlank() && it.items.isNotEmpty() })
        // assertNotNull takes the resource name as its failure message, so a missing bitmap
        // reports which item's image failed to load.
        tabs.flatMap { it.items }.forEach { assertNotNull(it.imageResName, BitmapLoader.loadBitmap(context, it.imageResName)) }
    }
}
