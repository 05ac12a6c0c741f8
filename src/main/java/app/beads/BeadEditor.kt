/*
 * Keeps pixel-bead editing sessions in memory and edits the active session's grid of palette
 * indices. openSession builds or reuses a session and makes it active. The grid comes either from
 * an asset image (cropped, fitted and matched to the nearest colours) or starts blank. Every
 * editing call goes through activeSession, so openSession must come first. paint acts on the
 * current tool, saving a snapshot through pushUndo before each change and keeping filledCellCount
 * in step, while undo and redo swap whole snapshots. renderCells draws any grid to a bitmap for
 * export or preview.
 */
package app.beads

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import androidx.core.graphics.createBitmap
import androidx.core.graphics.toColorInt
import com.calleto.lovepiwngdoudou.fragment.home.PinduoEditorTool
import com.calleto.lovepiwngdoudou.fragment.home.PinduoPaletteColor
import image.BitmapLoader
import kotlin.math.min

object BeadEditor {

    /**
     * Maps a colour code to its palette entry; selectColor and currentColor use it to accept or
     * resolve a code.
     */
    private val paletteByCode by lazy { ColorPalette.palette.associateBy { it.code } }
    /**
     * Maps a colour code to its palette position, which is the value cells store; if a code
     * repeats, toMap keeps its last position.
     */
    private val paletteIndexMap by lazy { ColorPalette.palette.mapIndexed { index, color -> color.code to index }.toMap() }

    // Palette index that marks a cell as empty
    private val emptyCellIndex by lazy { paletteIndexMap[ColorPalette.paletteId] ?: 0 }

    /**
     * Sessions by buildKey string, in insertion order, so renderPreview finds the earliest-opened
     * match.
     */
    private val sessions = linkedMapOf<String, EditorSession>()
    /**
     * Key of the session that editing calls act on; null until openSession runs and after that
     * session is removed.
     */
    private var activeKey: String? = null

    fun openSession(
        context: Context,
        title: String,
        imageAssetPath: String,
        rows: Int,
        cols: Int
    ): EditorSession {
        // Sizes below one are raised to one so the cell array is never empty; buildKey applies the
        // same rule, so rows 0 and rows 1 give the same key.
        val safeRows = rows.coerceAtLeast(1)
        val safeCols = cols.coerceAtLeast(1)
        val key = buildKey(title, imageAssetPath, safeRows, safeCols)
        // Reopening with the same title, path and size returns the stored session with its edits
        // and undo history, not a rebuilt one.
        val session = sessions.getOrPut(key) {
            // A blank path gives an empty grid instead of loading an image.
            if (imageAssetPath.isNotBlank()) {
                createSessionFromImage(context, key, title, imageAssetPath, safeRows, safeCols)
            } else {
                createBlankSession(key, title, safeRows, safeCols)
            }
        }
        activeKey = key
        return session
    }

    fun selectColor(code: String) {
        val session = activeSession()
        // Codes missing from the palette are ignored and leave the colour unchanged.
        if (paletteByCode.containsKey(code)) {
            session.currentColorCode = code
        }
    }

    fun setTool(tool: PinduoEditorTool) {
        activeSession().currentTool = tool
    }

    fun currentColor(): PinduoPaletteColor {
        val session = activeSession()
        // Falls back to the first palette entry if the stored code is not in the palette.
        return paletteByCode[session.currentColorCode] ?: ColorPalette.palette.first()
    }

    fun canUndo(): Boolean = activeSession().undoStack.isNotEmpty()

    fun canRedo(): Boolean = activeSession().redoStack.isNotEmpty()

    /**
     * A copy of the current cells goes onto the redo stack before the last snapshot is restored,
     * so redo can come back here. The count is recomputed because snapshots carry no count.
     */
    fun undo(): Boolean {
        val session = activeSession()
        if (session.undoStack.isEmpty()) return false
        session.redoStack.addLast(session.cells.copyOf())
        val previous = session.undoStack.removeLast()
        previous.copyInto(session.cells)
        session.filledCellCount = countFilledCells(session.cells)
        return true
    }

    /**
     * Mirrors undo: the current cells go onto the undo stack, then the newest redo snapshot is
     * copied in.
     */
    fun redo(): Boolean {
        val session = activeSession()
        if (session.redoStack.isEmpty()) return false
        session.undoStack.addLast(session.cells.copyOf())
        val next = session.redoStack.removeLast()
        next.copyInto(session.cells)
        session.filledCellCount = countFilledCells(session.cells)
        return true
    }

    fun paint(row: Int, col: Int): Boolean {
        val session = activeSession()
        // Bounds are checked only on the flat index; floodFill relies on this check for its start
        // cell.
        val index = row * session.cols + col
        if (index !in session.cells.indices) return false

        return when (session.currentTool) {
            PinduoEditorTool.BRUSH -> {
                // A code with no palette position makes the brush do nothing.
                val targetIndex = paletteIndexMap[session.currentColorCode] ?: return false
                // Brushing a cell with the colour it already holds returns false and records no
                // undo step.
                if (session.cells[index] == targetIndex) {
                    false
                } else {
                    // The snapshot is taken before the cell changes, so undo restores the prior
                    // state.
                    pushUndo(session)
                    val previous = session.cells[index]
                    session.cells[index] = targetIndex
                    // Recolouring a filled cell leaves the count unchanged. An empty cell becoming
                    // filled adds one; a filled cell brushed with the empty entry takes one away.
                    if (previous == emptyCellIndex) session.filledCellCount++
                    else if (targetIndex == emptyCellIndex) session.filledCellCount--
                    true
                }
            }

            PinduoEditorTool.ERASER -> {
                if (session.cells[index] == emptyCellIndex) {
                    false
                } else {
                    pushUndo(session)
                    session.cells[index] = emptyCellIndex
                    // Clamped so the count never drops below zero.
                    session.filledCellCount = (session.filledCellCount - 1).coerceAtLeast(0)
                    true
                }
            }

            PinduoEditorTool.EYEDROPPER -> {
                val picked = session.cells[index]
                // The eyedropper changes only the selected colour and always returns false. No
                // cell changes and no undo step is pushed.
                if (picked >= 0) {
                    session.currentColorCode = ColorPalette.palette[picked].code
                }
                false
            }

            PinduoEditorTool.BUCKET -> floodFill(session, row, col)
        }
    }

    /**
     * Export draws no grid lines and fills white first, so empty cells come out white. At the
     * default size a grid of 20 rows by 30 cols gives a bitmap 360 wide by 240 high.
     */
    fun exportSession(session: EditorSession, cellSize: Int = 12): Bitmap {
        return renderSession(session, cellSize, includeGrid = false)
    }

    /**
     * Returns null if no stored session uses this path; when several do, the first opened wins.
     * Preview uses 8-pixel cells with grid lines.
     */
    fun renderPreview(imageAssetPath: String): Bitmap? {
        val session = sessions.values.firstOrNull { it.imageAssetPath == imageAssetPath } ?: return null
        return renderSession(session, 8, includeGrid = true)
    }

    /**
     * Example: title "Cat", path "a.png", rows 0, cols 16 gives "Cat|a.png|1x16", the same key
     * openSession builds after its own clamping.
     */
    fun buildKey(title: String, imageAssetPath: String, rows: Int, cols: Int): String {
        return "$title|$imageAssetPath|${rows.coerceAtLeast(1)}x${cols.coerceAtLeast(1)}"
    }

    /**
     * Removing the active session clears activeKey, so editing calls fail in activeSession until
     * another openSession.
     */
    fun removeSessionFor(title: String, imageAssetPath: String, rows: Int, cols: Int) {
        val key = buildKey(title, imageAssetPath, rows, cols)
        sessions.remove(key)
        if (activeKey == key) {
            activeKey = null
        }
    }

    /**
     * Throws IllegalStateException when no session was opened or the active one was removed.
     */
    fun activeSession(): EditorSession {
        val key = checkNotNull(activeKey) { "No active editor session" }
        return checkNotNull(sessions[key]) { "Active editor session is missing" }
    }

    private fun createBlankSession(
        key: String,
        title: String,
        rows: Int,
        cols: Int
    ): EditorSession {
        val palette = ColorPalette.palette
        // initialCells receives its own copy, so later edits to cells leave it as it started.
        val initialCells = IntArray(rows * cols) { emptyCellIndex }
        // The starting colour is the "H7" entry if present, else the first non-transparent entry,
        // else the first entry.
        val defaultColor = palette.firstOrNull { it.code == "H7" }?.code
            ?: palette.firstOrNull { !it.isTransparent }?.code
            ?: palette.first().code
        return EditorSession(
            sessionKey = key,
            title = title,
            imageAssetPath = "",
            rows = rows,
            cols = cols,
            initialCells = initialCells.copyOf(),
            cells = initialCells,
            currentColorCode = defaultColor,
            currentTool = PinduoEditorTool.BRUSH,
            filledCellCount = 0
        )
    }

    private fun createSessionFromImage(
        context: Context,
        key: String,
        title: String,
        imageAssetPath: String,
        rows: Int,
        cols: Int
    ): EditorSession {
        val palette = ColorPalette.palette
        // If loading yields null, the session starts as an all-empty grid, like a blank one.
        val bitmap = BitmapLoader.loadBitmap(context, imageAssetPath)
        val cells = bitmap?.let { imageToCells(it, rows, cols, palette) } ?: IntArray(rows * cols) { emptyCellIndex }
        val defaultColor = palette.firstOrNull { it.code == "H7" }?.code
            ?: palette.firstOrNull { !it.isTransparent }?.code
            ?: palette.first().code
        return EditorSession(
            sessionKey = key,
            title = title,
            imageAssetPath = imageAssetPath,
            rows = rows,
            cols = cols,
            initialCells = cells.copyOf(),
            cells = cells,
            currentColorCode = defaultColor,
            currentTool = PinduoEditorTool.BRUSH,
            filledCellCount = countFilledCells(cells)
        )
    }

    private fun imageToCells(
        bitmap: Bitmap,
        rows: Int,
        cols: Int,
        palette: List<PinduoPaletteColor>
    ): IntArray {
        // fitBitmap takes width then height, so cols is the width and rows the height, giving one
        // pixel per cell.
        val fitted = fitBitmap(bitmap, cols, rows)
        val cells = IntArray(rows * cols) { -1 }
        for (row in 0 until rows) {
            for (col in 0 until cols) {
                val color = fitted.getPixel(col, row)
                // Pixels with alpha below 24 become empty cells; every other pixel takes its
                // nearest palette colour.
                cells[row * cols + col] = if (Color.alpha(color) < 24) {
                    emptyCellIndex
                } else {
                    nearestPaletteIndex(color, palette)
                }
            }
        }
        return cells
    }

    // Scales the cropped content to fit the target size, centered, keeping its aspect ratio
    private fun fitBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val cropped = cropToContent(bitmap)
        val output = createBitmap(width, height)
        val canvas = Canvas(output)
        val scaleX = width.toFloat() / cropped.width.toFloat()
        val scaleY = height.toFloat() / cropped.height.toFloat()
        // Example: content 100 by 50 fitted to 20 by 20 gives scale min(0.2, 0.4) = 0.2 and a
        // drawn size of 20 by 10 at left 0, top 5. Rows above and below stay transparent and later
        // become empty cells.
        val scale = min(scaleX, scaleY)
        val targetWidth = (cropped.width * scale).toInt()
        val targetHeight = (cropped.height * scale).toInt()
        // Integer halving centres the content; an odd leftover puts the spare pixel on the right
        // or bottom.
        val left = (width - targetWidth) / 2
        val top = (height - targetHeight) / 2
        canvas.drawBitmap(
            cropped,
            null,
            Rect(left, top, left + targetWidth, top + targetHeight),
            Paint(Paint.ANTI_ALIAS_FLAG)
        )
        return output
    }

    // Crops to the bounding box of pixels that are not (nearly) transparent
    private fun cropToContent(bitmap: Bitmap): Bitmap {
        // The minimums start past the far edge and the maximums at -1, so any qualifying pixel
        // pulls them inward.
        var minX = bitmap.width
        var minY = bitmap.height
        var maxX = -1
        var maxY = -1
        for (y in 0 until bitmap.height) {
            for (x in 0 until bitmap.width) {
                val alpha = Color.alpha(bitmap.getPixel(x, y))
                if (alpha > 24) {
                    if (x < minX) minX = x
                    if (y < minY) minY = y
                    if (x > maxX) maxX = x
                    if (y > maxY) maxY = y
                }
            }
        }
        // With no pixel of alpha above 24 the bounds never move, and the whole bitmap is used as
        // is.
        if (maxX < minX || maxY < minY) return bitmap
        // Bounds are inclusive, hence the +1: content from x 3 to x 7 gives a width of 5.
        return Bitmap.createBitmap(bitmap, minX, minY, maxX - minX + 1, maxY - minY + 1)
    }

    // Closest palette entry by squared RGB distance
    private fun nearestPaletteIndex(color: Int, palette: List<PinduoPaletteColor>): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        var bestIndex = 0
        var bestDistance = Int.MAX_VALUE

        palette.forEachIndexed { index, paletteColor ->
            val paletteInt = paletteColor.colorInt
            val dr = red - Color.red(paletteInt)
            val dg = green - Color.green(paletteInt)
            val db = blue - Color.blue(paletteInt)
            val distance = (dr * dr) + (dg * dg) + (db * db)
            // Every entry is compared, transparent ones included; strict less-than keeps the
            // earliest entry on ties. The largest distance is 3 × 255 × 255 = 195075, well within
            // Int.
            if (distance < bestDistance) {
                bestDistance = distance
                bestIndex = index
            }
        }
        return bestIndex
    }

    /**
     * Stores a copy of the cells before an edit and keeps only the newest 40, dropping the oldest.
     * It also clears redo history, so an edit made after undo discards what could have been
     * redone.
     */
    private fun pushUndo(session: EditorSession) {
        session.undoStack.addLast(session.cells.copyOf())
        if (session.undoStack.size > 40) {
            session.undoStack.removeFirst()
        }
        session.redoStack.clear()
    }

    /**
     * Breadth-first, four-way fill over the connected cells holding the start cell's value; the
     * start index is assumed valid because paint has checked it.
     */
    private fun floodFill(session: EditorSession, row: Int, col: Int): Boolean {
        val targetIndex = paletteIndexMap[session.currentColorCode] ?: return false
        val startIndex = row * session.cols + col
        val oldValue = session.cells[startIndex]
        if (oldValue == targetIndex) return false

        pushUndo(session)
        // A cell can be queued more than once from different neighbours; visited and the value
        // check skip the repeats.
        val visited = BooleanArray(session.cells.size)
        val queue = ArrayDeque<Int>()
        queue.add(startIndex)

        var filledDelta = 0
        while (queue.isNotEmpty()) {
            val index = queue.removeFirst()
            if (index !in session.cells.indices || visited[index] || session.cells[index] != oldValue) continue
            visited[index] = true
            // Each replaced cell adjusts the count: empty to filled adds one, filled to empty
            // takes one away, and one colour to another changes nothing.
            if (oldValue == emptyCellIndex && targetIndex != emptyCellIndex) {
                filledDelta++
            } else if (oldValue != emptyCellIndex && targetIndex == emptyCellIndex) {
                filledDelta--
            }
            session.cells[index] = targetIndex

            val currentRow = index / session.cols
            val currentCol = index % session.cols
            // Neighbours are queued only inside the grid, judged by row and column, so a cell at a
            // row's edge never wraps into the next row.
            if (currentRow > 0) queue.add(index - session.cols)
            if (currentRow < session.rows - 1) queue.add(index + session.cols)
            if (currentCol > 0) queue.add(index - 1)
            if (currentCol < session.cols - 1) queue.add(index + 1)
        }
        session.filledCellCount = (session.filledCellCount + filledDelta).coerceAtLeast(0)
        return true
    }

    private fun countFilledCells(cells: IntArray): Int {
        return cells.count { it != emptyCellIndex }
    }

    private fun renderSession(session: EditorSession, cellSize: Int, includeGrid: Boolean): Bitmap {
        return renderCells(session.rows, session.cols, session.cells, cellSize, includeGrid)
    }

    private fun renderCells(
        rows: Int,
        cols: Int,
        cells: IntArray,
        cellSize: Int,
        includeGrid: Boolean
    ): Bitmap {
        val bitmap = createBitmap(cols * cellSize, rows * cellSize)
        val canvas = Canvas(bitmap)
        // Without the grid the background is white; with it the background stays transparent.
        if (!includeGrid) {
            canvas.drawColor(Color.WHITE)
        }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
        val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = "#DADADA".toColorInt()
            strokeWidth = 1f
        }

        for (row in 0 until rows) {
            for (col in 0 until cols) {
                val left = col * cellSize.toFloat()
                val top = row * cellSize.toFloat()
                // Each cell value indexes the palette directly, so cells must hold valid palette
                // positions.
                val color = ColorPalette.palette[cells[row * cols + col]]
                // Transparent entries are skipped in export so the white background shows. In
                // preview they are drawn with Color.TRANSPARENT, which under default blending
                // leaves the cell see-through.
                if (!color.isTransparent || includeGrid) {
                    paint.color = if (color.isTransparent) Color.TRANSPARENT else color.colorInt
                    canvas.drawRect(left, top, left + cellSize, top + cellSize, paint)
                }
                // Outlines are drawn after the fill, light grey and one pixel wide.
                if (includeGrid) {
                    canvas.drawRect(left, top, left + cellSize, top + cellSize, stroke)
                }
            }
        }
        return bitmap
    }
}
