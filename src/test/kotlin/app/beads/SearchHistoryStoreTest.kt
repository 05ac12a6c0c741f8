/*
 * Checks SearchHistoryStore on the app's shared preferences. Keywords are trimmed and blank ones
 * dropped. A repeat that differs only in case moves to the front with its newest spelling. The
 * list keeps eight.
 */
package app.beads

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchHistoryStoreTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun keepsEightTrimmedKeywordsNewestFirstIgnoringCase() {
        SearchHistoryStore.addKeyword(context, "  cat ")
        SearchHistoryStore.addKeyword(context, "   ")
        SearchHistoryStore.addKeyword(context, "dog")
        SearchHistoryStore.addKeyword(context, "Cat")
        // "  cat " is trimmed, the blank keyword is skipped, and "Cat" replaces "cat" at the
        // front.
        assertEquals(listOf("Cat", "dog"), SearchHistoryStore.loadHistory(context))
        (1..10).forEach { SearchHistoryStore.addKeyword(context, "k$it") }
        // Ten more keywords push out Cat, dog, k1 and k2, leaving k10 down to k3.
        assertEquals((10 downTo 3).map { "k$it" }, SearchHistoryStore.loadHistory(context))
        SearchHistoryStore.clearHistory(context)
        assertEquals(emptyList<String>(), SearchHistoryStore.loadHistory(context))
    }

    @Test
    fun malformedStoredJsonGivesAnEmptyHistory() {
        // Writes straight into the store's preferences file and key. commit writes synchronously,
        // before the read.
        context.getSharedPreferences("beads_search_history", Context.MODE_PRIVATE)
            .edit().putString("history", "{not json").commit()
        assertEquals(emptyList<String>(), SearchHistoryStore.loadHistory(context))
    }
}
