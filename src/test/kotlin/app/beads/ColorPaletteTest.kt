/*
 * Checks ColorPalette's table: 513 entries, entry 0 the transparent H1 that marks an empty cell,
 * no code repeated, and no other entry transparent.
 */
package app.beads

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorPaletteTest {
    @Test
    fun paletteHasTheReservedEntryFirstAndEveryCodeOnce() {
        val palette = ColorPalette.palette
        assertEquals(513, palette.size)
        assertEquals("H1", palette.first().code)
        assertTrue(palette.first().isTransparent)
        // The set of codes has the same size as the list only if no code repeats.
        assertEquals(513, palette.map { it.code }.toSet().size)
        assertTrue(palette.drop(1).none { it.isTransparent })
    }
}
