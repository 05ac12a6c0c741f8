/*
 * Tests PinduoSearchFragment, launched through its launch function and read through lazy
 * properties. Typing filters names across the tabs. Opening a result records the query and starts
 * DrawingDetailFragment. History chips refill the query. history() returns the chip texts in
 * display order.
 */
package app.beads

import android.view.View
import android.widget.TextView
import app.beads.BrowseKit.page
import app.drawing.DrawingDetailFragment
import com.pelbenor.uibase.utils.IntentStarter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PinduoSearchFragmentTest {
    /**
     * Lazy, so the page opens on first use in each test, and closeAll closes it afterwards.
     */
    private val activity by lazy { EditorKit.open { PinduoSearchFragment.launch(it) } }
    private val views by lazy { activity.page<PinduoSearchFragment>().mViewBinding }
    private fun history() = (0 until views.searchHistoryContainer.childCount).map { (views.searchHistoryContainer.getChildAt(it) as TextView).text.toString() }

    /** Types [query] and opens the first result. */
    private fun openFirst(query: String) {
        views.searchInput.setText(query)
        // rows idles the main looper first, so the results for the new text are bound before the
        // first one is clicked.
        BrowseKit.rows(views.searchResultRecycler).first().performClick()
    }

    @After
    fun close() = EditorKit.closeAll()

    @Test
    fun filtersByNameAcrossTabsOrShowsTheEmptyState() {
        views.searchInput.setText("红")
        // "红" matches cards from more than one tab.
        assertEquals(listOf("红苹果", "红小人"), BrowseKit.names(views.searchResultRecycler))
        assertEquals(View.VISIBLE to View.GONE, views.searchResultRecycler.visibility to views.searchEmpty.visibility)
        views.searchInput.setText("龙")
        assertEquals(View.GONE to View.VISIBLE, views.searchResultRecycler.visibility to views.searchEmpty.visibility)
        // A blank query hides both the result list and the empty state.
        views.searchInput.setText(" ")
        assertEquals(View.GONE to View.GONE, views.searchResultRecycler.visibility to views.searchEmpty.visibility)
    }

    @Test
    fun openingAResultRecordsTheQueryAndOpensItsDetail() {
        openFirst("蓝")
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(DrawingDetailFragment::class.java.name, detail.getStringExtra(IntentStarter.INTENT_FRAGMENT_NAME))
        // The first result for "蓝" passes its image path to the detail page.
        assertEquals("pinduo/home/object_1.png", detail.getStringExtra("image"))
        listOf("q", "红", "黄", "灰", "青", "粉", "绿", "苹果", "Q").forEach(::openFirst)
        // Nine queries but eight chips: "Q" replaces the earlier "q" because the store ignores
        // case. The rest follow newest first.
        assertEquals(listOf("Q", "苹果", "绿", "粉", "青", "灰", "黄", "红"), history())
        // The results of "Q" still show, so the history stays hidden until the query is cleared.
        assertEquals(View.GONE, views.historySection.visibility)
        views.searchInput.setText("")
        assertEquals(View.VISIBLE, views.historySection.visibility)
    }

    @Test
    fun historyChipFillsTheQueryAndClearEmptiesIt() {
        openFirst("Q版")
        views.searchInput.setText("")
        // The first chip is the newest query.
        views.searchHistoryContainer.getChildAt(0).performClick()
        assertEquals("Q版", views.searchInput.text.toString())
        assertEquals(listOf("Q版公主"), BrowseKit.names(views.searchResultRecycler))
        views.searchClearHistory.performClick()
        // Clearing empties the stored list as well as the chips.
        assertEquals(emptyList<String>(), SearchHistoryStore.loadHistory(activity))
        assertEquals(View.GONE to 0, views.historySection.visibility to views.searchHistoryContainer.childCount)
    }
}
