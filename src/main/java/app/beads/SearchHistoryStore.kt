/*
 * Keeps a short recent-search list as a JSON array string in private SharedPreferences; addKeyword
 * reads through loadHistory, moves the keyword to the front, trims the list to eight and writes it
 * back through saveHistory.
 */
package app.beads

import android.content.Context
import org.json.JSONArray

internal object SearchHistoryStore {
    private const val PREF_NAME = "beads_search_history"
    private const val KEY_HISTORY = "history"

    fun loadHistory(context: Context): List<String> {
        val raw = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(KEY_HISTORY, "[]")
            .orEmpty()
        // Malformed stored JSON gives an empty list instead of throwing, and blank entries are
        // dropped.
        return runCatching {
            val arr = JSONArray(raw)
            buildList {
                repeat(arr.length()) { index ->
                    val item = arr.optString(index)
                    if (item.isNotBlank()) add(item)
                }
            }
        }.getOrDefault(emptyList())
    }

    fun addKeyword(context: Context, keyword: String) {
        val value = keyword.trim()
        if (value.isBlank()) return
        val merged = loadHistory(context).toMutableList().apply {
            // Case-insensitive matches are removed first so each keyword appears once, e.g. adding
            // "Cat" to [cat, dog] gives [Cat, dog].
            removeAll { it.equals(value, ignoreCase = true) }
            add(0, value)
        }.take(8)
        saveHistory(context, merged)
    }

    fun clearHistory(context: Context) {
        saveHistory(context, emptyList())
    }

    private fun saveHistory(context: Context, list: List<String>) {
        val arr = JSONArray()
        list.forEach { arr.put(it) }
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_HISTORY, arr.toString()).apply()
    }
}
