/*
 * Drives BeadEditor's session API with no views: a blank session taken through every tool and the
 * export, an asset image turned into cells, and the limit on the undo history. BeadEditor keeps
 * the current colour and tool between calls, so each step depends on the steps before it.
 */
package app.beads

import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import com.calleto.lovepiwngdoudou.fragment.home.PinduoEditorTool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BeadEditorTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val empty = 0 // H1, the reserved first entry, marks an empty cell

    @Test
    fun blankSessionPaintsErasesAndFills() {
        // Four rows by five columns give 20 cells. The empty image path leaves every cell at index
        // 0.
        val session = BeadEditor.openSession(context, "blank", "", 4, 5)
        assertEquals(20, session.cells.size)
        assertTrue(session.cells.all { it == empty })
        // A fresh session starts on palette entry 1, the first entry after the empty one.
        assertEquals("first opaque entry", ColorPalette.palette[1].code, BeadEditor.currentColor().code)

        BeadEditor.selectColor("C512")
        assertTrue(BeadEditor.paint(0, 0))
        // paint reports whether a cell changed, so the same colour on the same cell gives false.
        assertFalse("same colour again is no change", BeadEditor.paint(0, 0))
        assertEquals(1, session.filledCellCount)

        BeadEditor.setTool(PinduoEditorTool.ERASER)
        assertTrue(BeadEditor.paint(0, 0))
        assertFalse(BeadEditor.paint(0, 0))
        assertEquals(0, session.filledCellCount)

        BeadEditor.setTool(PinduoEditorTool.BRUSH)
        // Filling every column of row 1 with C512 makes a wall across the whole grid.
        BeadEditor.paint(1, 0); BeadEditor.paint(1, 1); BeadEditor.paint(1, 2); BeadEditor.paint(1, 3); BeadEditor.paint(1, 4)
        BeadEditor.selectColor("C001")
        BeadEditor.setTool(PinduoEditorTool.BUCKET)
        assertTrue(BeadEditor.paint(0, 0)) // the wall in row 1 keeps the fill in row 0
        // Five cells in the wall plus the five cells of row 0 that the fill reached.
        assertEquals(10, session.filledCellCount)
        // Index 10 is row 2, column 0 (2 * 5 + 0), below the wall and still empty.
        assertTrue((0 until 5).all { session.cells[it] == session.cells[0] } && session.cells[10] == empty)

        BeadEditor.setTool(PinduoEditorTool.EYEDROPPER)
        // The eyedropper changes no cell, so it returns false, but it picks C512 from the wall.
        assertFalse(BeadEditor.paint(1, 2))
        assertEquals("C512", BeadEditor.currentColor().code)
        // Row 9 and column 9 are outside the 4 by 5 grid.
        assertFalse("outside the grid", BeadEditor.paint(9, 9))
        // The eyedropper on an empty cell picks the empty entry; brushing it over a bead empties that cell.
        BeadEditor.paint(2, 0)
        BeadEditor.setTool(PinduoEditorTool.BRUSH)
        // Cell (0,0) held C001 and now holds the empty entry, so 10 filled cells drop to 9.
        assertTrue(BeadEditor.paint(0, 0))
        assertEquals(empty, session.cells[0])
        assertEquals(9, session.filledCellCount)

        // Each cell exports as 12 pixels: 5 columns give a width of 60 and 4 rows give a height of
        // 48.
        val bitmap = BeadEditor.exportSession(session)
        assertEquals(60, bitmap.width)
        assertEquals(48, bitmap.height)
        // Pixel (5, 40) lies in row 3 (40 / 12) and column 0, an empty cell, which exports as
        // white.
        assertEquals(Color.WHITE, bitmap.getPixel(5, 40))
    }

    @Test
    fun imageSessionShowsTheShapeAndItsColour() {
        // The red circle asset is sampled onto a 12 by 12 grid.
        val session = BeadEditor.openSession(context, "red circle", "pinduo/types/recommend_1.png", 12, 12)
        // Index 6 * 12 + 6 = 78 is the centre cell.
        val centre = ColorPalette.palette[session.cells[6 * 12 + 6]].colorInt
        assertTrue(Color.red(centre) > 180 && Color.green(centre) < 100 && Color.blue(centre) < 100)
        assertEquals("corners stay empty", empty, session.cells[0])
        assertEquals(session.cells.count { it != empty }, session.filledCellCount)
        // Between 80 and 130 of the 144 cells hold a bead.
        assertTrue(session.filledCellCount in 80..130)
        // the same key returns the same session with its edits
        assertTrue(BeadEditor.openSession(context, "red circle", "pinduo/types/recommend_1.png", 12, 12) === session)
    }

    @Test
    fun undoRedoKeepsFortyStepsAndANewEditClearsRedo() {
        // One row of 50 columns gives room for 45 one-cell strokes plus one more.
        val session = BeadEditor.openSession(context, "history", "", 1, 50)
        BeadEditor.selectColor("C100")
        repeat(45) { BeadEditor.paint(0, it) }
        var undone = 0
        while (BeadEditor.undo()) undone++
        assertEquals(40, undone)
        assertEquals(5, session.filledCellCount)
        assertTrue(BeadEditor.redo())
        // Redo puts back one stroke: 5 filled cells become 6.
        assertEquals(6, session.filledCellCount)
        assertTrue(BeadEditor.canRedo())
        BeadEditor.paint(0, 49)
        // A new edit after an undo empties the redo history.
        assertFalse(BeadEditor.canRedo())
    }
}
