/*
 * Reads the home tabs from the bundled JSON asset on the first loadTabs call and keeps the parsed
 * list, so later calls return that same list without reading the asset. A missing array gives an
 * empty list, and optString turns a missing field into empty text.
 */
package app.beads

import android.content.Context
import com.calleto.lovepiwngdoudou.fragment.home.PinduoHomeItem
import com.calleto.lovepiwngdoudou.fragment.home.PinduoHomeTab
import org.json.JSONArray
import org.json.JSONObject

/** The home tabs from the bundled pinduo_home_data.json, read once and then kept. */
object HomeItemRepository {
    private var cachedTabs: List<PinduoHomeTab>? = null

    fun loadTabs(context: Context): List<PinduoHomeTab> {
        cachedTabs?.let { return it }
        val text = context.assets.open("pinduo_home_data.json").bufferedReader().use { it.readText() }
        val tabs = objects(JSONObject(text).optJSONArray("tabs")).map { tab ->
            PinduoHomeTab(
                tab.optString("key"),
                tab.optString("title"),
                tab.optString("preview"),
                objects(tab.optJSONArray("items")).map { PinduoHomeItem(it.optString("name"), it.optString("image")) }
            )
        }
        cachedTabs = tabs
        return tabs
    }

    private fun objects(array: JSONArray?): List<JSONObject> =
        if (array == null) emptyList() else (0 until array.length()).mapNotNull { array.optJSONObject(it) }
}
