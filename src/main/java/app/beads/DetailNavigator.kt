package app.beads

import androidx.fragment.app.Fragment
import app.drawing.DrawingDetailFragment

/** Opens the detail page of a drawing; the page shows the image alone, so the title is not passed on. */
object DetailNavigator {
    fun open(fragment: Fragment, title: String, imagePath: String) {
        DrawingDetailFragment.start(fragment, imagePath)
    }
}
