/*
 * Builds a lazily computed list of 513 palette colors: a reserved default entry, then 512 RGB grid
 * colors coded C001 to C512. The grid is sorted by HSV-derived keys (hue family, tone, brightness,
 * vividness, then raw hue) so related shades sit together, and the result is built once on the
 * first read of palette.
 */
package app.beads

import android.graphics.Color
import com.calleto.lovepiwngdoudou.fragment.home.PinduoPaletteColor

object ColorPalette {

    val paletteId = "H1"

    private val paletteCache by lazy { buildPalette() }

    val palette: List<PinduoPaletteColor> get() = paletteCache

    private fun buildPalette(): List<PinduoPaletteColor> {
        // Eight levels per channel, about 36 apart, give 8 × 8 × 8 = 512 grid colors.
        val levels = intArrayOf(0, 36, 73, 109, 146, 182, 219, 255)
        val colors = mutableListOf<PinduoPaletteColor>()
        var index = 1
        for (r in levels) {
            for (g in levels) {
                for (b in levels) {
                    colors += PinduoPaletteColor(
                        "C${index.toString().padStart(3, '0')}",
                        Color.rgb(r, g, b),
                    )
                    index += 1
                }
            }
        }
        // Group by hue family, then tone, brightness and vividness; raw hue breaks ties
        val comparator = compareBy<PinduoPaletteColor>(
            { computeHueFamily(it.colorInt) },
            { computeTone(it.colorInt) },
            { computeBrightness(it.colorInt) },
            { computeVividness(it.colorInt) },
        ).thenBy { computeHue(it.colorInt) }
        // Codes are assigned in loop order before sorting, so a code reflects grid position, not
        // its place in the returned list.
        return colors
            .sortedWith(comparator)
            .let { sorted ->
                buildList {
                    // The reserved default color always comes first
                    add(PinduoPaletteColor(paletteId, defaultColor(), true))
                    addAll(sorted)
                }
            }
    }

    private fun defaultColor(): Int = Color.parseColor("#EAF7FF")

    // 0 for near-grey colors, otherwise a hue bucket from 1 to 9
    private fun computeHueFamily(colorInt: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(colorInt, hsv)
        val saturation = hsv[1]
        val hue = hsv[0]
        // Only near-equal channels count as grey, e.g. (109,109,146) has saturation 37/146 ≈ 0.25
        // and still gets a hue bucket.
        if (saturation < 0.12f) return 0
        return when {
            // Red wraps around 0°, so both ends of the hue circle share bucket 1.
            hue < 20f || hue >= 345f -> 1
            hue < 45f -> 2
            hue < 70f -> 3
            hue < 95f -> 4
            hue < 160f -> 5
            hue < 200f -> 6
            hue < 255f -> 7
            hue < 315f -> 8
            else -> 9
        }
    }

    private fun computeTone(colorInt: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(colorInt, hsv)
        // Greys rise with value (black 0, white 7), while colored entries fall with it, so V = 1
        // gives tone 0.
        val score = if (hsv[1] < 0.12f) hsv[2] else (1f - hsv[2])
        return (score * 7f).toInt().coerceIn(0, 7)
    }

    private fun computeBrightness(colorInt: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(colorInt, hsv)
        // Darker colors score higher, e.g. V = 0.5 gives 7.
        return ((1f - hsv[2]) * 15f).toInt().coerceIn(0, 15)
    }

    private fun computeVividness(colorInt: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(colorInt, hsv)
        // Less saturated colors sort later, e.g. S = 1 gives 0.
        return ((1f - hsv[1]) * 15f).toInt().coerceIn(0, 15)
    }

    private fun computeHue(colorInt: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(colorInt, hsv)
        // Truncated degrees serve as the final tie-breaker.
        return hsv[0].toInt()
    }
}
