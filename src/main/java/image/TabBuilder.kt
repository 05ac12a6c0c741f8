/*
 * Supplies the bottom-tab setup of the main screen to AbstractTabBuild: the content container id,
 * four fragment classes, a label resource for each tab, its normal and selected icons, and the
 * colors for selected and normal text. All values are fixed at construction, and the overrides
 * return them unchanged.
 */
package image

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.beads.HomeFragment
import app.drawing.TypesFragment
import com.calleto.lovepiwngdoudou.R
import com.pelbenor.uibase.widget.AbstractTabBuild
import com.pelbenor.uibase.widget.tab.StableFragmentTabHost
import fourthtab.FourthTabFragment
import gallery.ToolsMainFragment

class TabBuilder(
    tabHost: StableFragmentTabHost,
    fragmentManager: FragmentManager,
    context: Context,
    private val layContentId: Int
) : AbstractTabBuild(tabHost, fragmentManager, context, 0) {
    /**
     * This color is read from the UI base library's color resource, unlike the two text colors,
     * which are fixed hex values.
     */
    private val tabSelectColor = ContextCompat.getColor(context, com.pelbenor.uibase.R.color.color_primary)

    private val tabTextNormalColor = Color.parseColor("#929292")

    private val tabTextSelectColor = Color.parseColor("#FF9434")

    /**
     * The label, icon and fragment arrays list the four tabs in the same order, so adding or
     * moving a tab means changing all of them together.
     */
    private val tabTexts = arrayOf(R.string.tab_1, R.string.tab_2, R.string.tab_3, R.string.tab_4)

    private val tabSelectIcons =
        arrayOf(R.drawable.pdimg_graypenguin, R.drawable.pdimg_steelalarm, R.drawable.pdimg_rainyclient, R.drawable.pdimg_rapidknob)

    private val tabIcons =
        arrayOf(R.drawable.pdimg_solidelk, R.drawable.pdimg_frozenvalley, R.drawable.pdimg_globalbox, R.drawable.pdimg_mutablefoundation)

    private val fragments = arrayOf<Class<*>>(HomeFragment::class.java, TypesFragment::class.java, ToolsMainFragment::class.java, FourthTabFragment::class.java)

    override fun getFragments() = fragments

    override fun getLayContentId() = layContentId

    override fun getTabIcons() = tabIcons

    override fun getTabSelectColor() = tabSelectColor

    override fun getTabSelectIcons() = tabSelectIcons

    override fun getTabTextNormalColor() = tabTextNormalColor

    override fun getTabTextSelectColor() = tabTextSelectColor

    override fun getTabTexts() = tabTexts
}
