package app.beads

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.calleto.lovepiwngdoudou.fragment.home.PinduoEditorDatabase
import com.calleto.lovepiwngdoudou.fragment.home.PinduoPixelBoardView
import com.pelbenor.uibase.base.FragmentContainActivity
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import kotlin.math.min

/** Shared setup for the editor and album-import tests: pages opened as the app opens them. */
object EditorKit {
    private val opened = mutableListOf<ActivityController<FragmentContainActivity>>()

    /** Runs [start] from a plain page and opens the FragmentContainActivity it started. */
    fun open(start: (Activity) -> Unit): FragmentContainActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return openIntent(shadowOf(host).nextStartedActivity)
    }

    fun openIntent(intent: Intent): FragmentContainActivity {
        val controller = Robolectric.buildActivity(FragmentContainActivity::class.java, intent).setup()
        opened += controller
        idle()
        return controller.get()
    }

    /** Finishes and destroys what was opened (the editor drops its session) and forgets the database. */
    fun closeAll() {
        opened.forEach { runCatching { it.get().finish(); it.pause().stop().destroy() } }
        opened.clear()
        PinduoEditorDatabase.getInstance()?.close()
        PinduoEditorDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitUntil(what: String, done: () -> Boolean) {
        repeat(1000) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /** Opens the editor through launch() and waits until the grid is ready. */
    fun openEditor(title: String = "创作", image: String = "", rows: Int = 256, cols: Int = 256, record: String = "") =
        open { PinduoEditorFragment.launch(it, title, image, rows, cols, record) }.also(::awaitEditor)

    fun awaitEditor(activity: FragmentContainActivity) =
        waitUntil("the grid") { editor(activity).mViewBinding.editorLoadingOverlay.visibility == View.GONE }

    fun editor(activity: FragmentContainActivity) = activity.supportFragmentManager.fragments.first() as PinduoEditorFragment

    /** Centre of a cell on screen: at zoom 1 the board fits the view, centred, then moved by the pan. */
    fun cellCentre(board: PinduoPixelBoardView, row: Int, col: Int): Pair<Float, Float> {
        val s = BeadEditor.activeSession()
        val cell = min(board.width.toFloat() / s.cols, board.height.toFloat() / s.rows) * s.boardZoom
        val left = (board.width - s.cols * cell) / 2f + s.boardOffsetX
        val top = (board.height - s.rows * cell) / 2f + s.boardOffsetY
        return (left + (col + 0.5f) * cell) to (top + (row + 0.5f) * cell)
    }

    /** A real finger tap on the board: down and up at the centre of the cell. */
    fun tap(board: PinduoPixelBoardView, row: Int, col: Int) {
        val (x, y) = cellCentre(board, row, col)
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        board.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }
}
