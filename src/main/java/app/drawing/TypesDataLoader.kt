/*
 * Reads the bundled asset pinduo_types_data.json once and turns its "tabs" array into
 * PinduoTypesTab objects, each holding a list of PinduoTypesItem. The result is kept in memory, so
 * later calls return the same list without reading the asset again. loadTabs drives the work:
 * parseTabs walks the tab objects and hands each tab's "items" array to parseItems.
 */
package app.drawing

import android.content.Context
import com.calleto.lovepiwngdoudou.fragment.drawing.PinduoTypesItem
import com.calleto.lovepiwngdoudou.fragment.drawing.PinduoTypesTab
import org.json.JSONArray
import org.json.JSONObject

object TypesDataLoader {
    /**
     * Stays null until the first load finishes; if reading or parsing throws, it stays null and
     * the next call tries again, while an empty result is cached like any other.
     */
    private var cachedTabs: List<PinduoTypesTab>? = null

    fun loadTabs(context: Context): List<PinduoTypesTab> {
        cachedTabs?.let { return it }
        val text = context.assets.open("pinduo_types_data.json")
            .bufferedReader()
            .use { it.readText() }
        // optJSONArray gives null when "tabs" is missing or not an array, and parseTabs turns that
        // into an empty list.
        val tabsArray = JSONObject(text).optJSONArray("tabs")
        val tabs = parseTabs(tabsArray)
        cachedTabs = tabs
        return tabs
    }

    private fun parseTabs(array: JSONArray?): List<PinduoTypesTab> {
        if (array == null) return emptyList()
        return buildList {
            for (index in 0 until array.length()) {
                // Entries that are not objects are skipped rather than failing the whole load, and
                // missing string fields come back from optString as empty strings.
                val tabObject = array.optJSONObject(index) ?: continue
                add(
                    PinduoTypesTab(
                        tabObject.optString("key"),
                        tabObject.optString("title"),
                        tabObject.optString("icon"),
                        parseItems(tabObject.optJSONArray("items"))
                    )
                )
            }
        }
    }

    private fun parseItems(array: JSONArray?): List<PinduoTypesItem> {
        if (array == null) return emptyList()
        return buildList {
            for (index in 0 until array.length()) {
                val itemObject = array.optJSONObject(index) ?: continue
                add(
                    PinduoTypesItem(
                        itemObject.optString("name"),
                        itemObject.optString("image")
                    )
                )
            }
        }
    }
}
