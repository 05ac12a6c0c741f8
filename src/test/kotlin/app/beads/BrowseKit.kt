package app.beads

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calleto.lovepiwngdoudou.databinding.LayoutPdFreshmanorBinding
import com.pelbenor.uibase.base.FragmentContainActivity
import com.pelbenor.uibase.utils.IntentStarter
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Shared setup for the browsing tests (home, search, drawings tab, detail), over EditorKit's page opening. */
object BrowseKit {
    /** Opens a page as IntentStarter starts it (the tabs are hosted the same way until MainActivity is in). */
    fun open(page: Class<out Fragment>) = EditorKit.open { IntentStarter.create(it).startFragment(page) }

    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> FragmentContainActivity.page() = supportFragmentManager.fragments.first() as T

    /** The page [from] started last, opened. */
    fun followed(from: Activity) = EditorKit.openIntent(checkNotNull(shadowOf(from).nextStartedActivity))

    fun rows(grid: RecyclerView): List<View> {
        EditorKit.idle()
        return (0 until grid.adapter!!.itemCount).map { grid.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** The cards of a home or search grid. */
    fun cards(grid: RecyclerView) = rows(grid).map(LayoutPdFreshmanorBinding::bind)

    fun names(grid: RecyclerView) = cards(grid).map { it.beadsItemName.text.toString() }

    fun drawableRes(view: ImageView) = shadowOf(view.drawable).createdFromResId

    fun awaitToast(text: String) = EditorKit.waitUntil("toast $text") { ShadowToast.getTextOfLatestToast() == text }
}
