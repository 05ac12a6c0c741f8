/*
 * Draws an editor session's board of cells and turns touches into zoom, pan and painting.
 * cellSize, boardLeft and boardTop read the session's zoom and offsets. onDraw and paintAt both
 * use them, so they agree on which cell lies under a point. A pinch sets boardZoom between 1 and
 * maxZoom, and a one-finger drag past the touch slop moves the offsets. A touch lifted without
 * moving goes to BeadEditor.paint, and the listeners then hear of a picked colour or an edited
 * board. With no session, nothing is drawn and touches are not taken.
 */
package com.calleto.lovepiwngdoudou.fragment.home

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import app.beads.BeadEditor
import app.beads.ColorPalette
import app.beads.EditorSession
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.min

/**
 * The editor's bead board: draws the session's cells with grid lines, zooms and pans, and turns a
 * tap into BeadEditor.paint(row, col) on the touched cell. Zoom and offset live in the session.
 */
class PinduoPixelBoardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private var session: EditorSession? = null
    /**
     * Starts at 1, so pinching changes nothing until setMaxZoomScale allows more.
     */
    private var maxZoom = 1f
    private var onBoardEdited: (() -> Unit)? = null
    private var onColorPicked: (() -> Unit)? = null

    /** Draws each filled cell's colour code when the cells are large enough for text. */
    var showCellLabels: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    private val cellPaint = Paint().apply { style = Paint.Style.FILL }
    private val gridPaint = Paint().apply { color = Color.parseColor("#DADADA"); strokeWidth = 1f }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    /**
     * Movement within this many pixels of the down point still counts as a tap.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var isTap = false

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val current = session ?: return false
            // Example: zoom 2 with a scaleFactor of 1.5 gives 3, which is then cut to maxZoom if
            // maxZoom is smaller; the zoom never goes below 1.
            current.boardZoom = (current.boardZoom * detector.scaleFactor).coerceIn(1f, maxZoom)
            invalidate()
            return true
        }
    })

    fun setMaxZoomScale(scale: Float) {
        // Values below 1 are raised to 1, so the coerceIn in onScale always has a lower bound no
        // greater than its upper bound.
        maxZoom = scale.coerceAtLeast(1f)
    }

    fun setSession(session: EditorSession) {
        this.session = session
        invalidate()
    }

    fun setOnBoardEdited(listener: () -> Unit) {
        onBoardEdited = listener
    }

    fun setOnColorPicked(listener: () -> Unit) {
        onColorPicked = listener
    }

    // Side of one cell in pixels at the current zoom; zoom 1 fits the whole board in the view.
    private fun cellSize(s: EditorSession): Float =
        min(width.toFloat() / s.cols, height.toFloat() / s.rows) * s.boardZoom

    /**
     * Centres the board and then adds the pan offset. Example: width 600, height 800, 60×60 cells
     * at zoom 1 give a cell of min(10, 13.3) = 10. Left is then 0 + offsetX, and boardTop is (800
     * − 600)/2 = 100 + offsetY.
     */
    private fun boardLeft(s: EditorSession) = (width - s.cols * cellSize(s)) / 2f + s.boardOffsetX

    private fun boardTop(s: EditorSession) = (height - s.rows * cellSize(s)) / 2f + s.boardOffsetY

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val s = session ?: return
        val cell = cellSize(s)
        // Before layout, width and height are 0, so the cell size is 0 and nothing is drawn.
        if (cell <= 0f) return
        val left = boardLeft(s)
        val top = boardTop(s)
        canvas.drawColor(Color.WHITE)
        val palette = ColorPalette.palette
        // Only the cells inside the view are drawn.
        val firstCol = floor(-left / cell).toInt().coerceAtLeast(0)
        val lastCol = floor((width - left) / cell).toInt().coerceAtMost(s.cols - 1)
        val firstRow = floor(-top / cell).toInt().coerceAtLeast(0)
        val lastRow = floor((height - top) / cell).toInt().coerceAtMost(s.rows - 1)
        labelPaint.textSize = cell * 0.3f
        for (row in firstRow..lastRow) {
            for (col in firstCol..lastCol) {
                // Cells are stored row by row, at row × cols + col. A colour index outside the
                // palette is skipped and shows as white.
                val color = palette.getOrNull(s.cells[row * s.cols + col]) ?: continue
                // Transparent cells are left white.
                if (color.isTransparent) continue
                val x = left + col * cell
                val y = top + row * cell
                cellPaint.color = color.colorInt
                canvas.drawRect(x, y, x + cell, y + cell, cellPaint)
                // Labels are drawn only when a cell is at least 24 px; their text size is 0.3 of
                // the cell.
                if (showCellLabels && cell >= 24f) {
                    // Dark text goes on light beads and white text on dark ones, split at
                    // luminance 0.5.
                    labelPaint.color = if (Color.luminance(color.colorInt) > 0.5f) Color.BLACK else Color.WHITE
                    // Adding a third of the text size to the centre lowers the baseline, so the
                    // text sits near the middle of the cell.
                    canvas.drawText(color.code, x + cell / 2f, y + cell / 2f + labelPaint.textSize / 3f, labelPaint)
                }
            }
        }
        val right = left + s.cols * cell
        val bottom = top + s.rows * cell
        // The range 0..cols draws cols + 1 lines, so both outer edges get a line. Grid lines span
        // the whole board, including parts off screen.
        for (col in 0..s.cols) canvas.drawLine(left + col * cell, top, left + col * cell, bottom, gridPaint)
        for (row in 0..s.rows) canvas.drawLine(left, top + row * cell, right, top + row * cell, gridPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val s = session ?: return false
        // Every event goes to the scale detector first, so it tracks pointers even when nothing
        // else here acts on the event.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x; downY = event.y
                lastX = event.x; lastY = event.y
                isTap = true
            }
            // A second finger cancels the tap, so ending a pinch never paints.
            MotionEvent.ACTION_POINTER_DOWN -> isTap = false
            MotionEvent.ACTION_MOVE -> {
                if (abs(event.x - downX) > touchSlop || abs(event.y - downY) > touchSlop) isTap = false
                // One finger pans; two fingers zoom through the scale detector.
                if (!isTap && event.pointerCount == 1 && !scaleDetector.isInProgress) {
                    // Each move shifts the board by the distance since the last event, so the
                    // board follows the finger.
                    s.boardOffsetX += event.x - lastX
                    s.boardOffsetY += event.y - lastY
                    invalidate()
                }
                // Updated even while the touch still counts as a tap, so the first pan step starts
                // from the latest point and the board does not jump.
                lastX = event.x; lastY = event.y
            }
            // Only ACTION_UP can paint; a cancelled gesture paints nothing.
            MotionEvent.ACTION_UP -> if (isTap) paintAt(s, event.x, event.y)
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }

    private fun paintAt(s: EditorSession, x: Float, y: Float) {
        val cell = cellSize(s)
        // floor, not truncation, so a point just left of the board gives −1 and is rejected.
        // Example: (x − left) = −0.5 with cell 10 gives floor(−0.05) = −1, where toInt would give
        // 0.
        val col = floor((x - boardLeft(s)) / cell).toInt()
        val row = floor((y - boardTop(s)) / cell).toInt()
        if (row !in 0 until s.rows || col !in 0 until s.cols) return
        // The tool is read before the call, so the branch below follows the tool that was active
        // when the cell was touched.
        val picking = s.currentTool == PinduoEditorTool.EYEDROPPER
        val changed = BeadEditor.paint(row, col)
        // With the eyedropper, onColorPicked fires whatever paint returned, and this view does not
        // redraw.
        if (picking) {
            onColorPicked?.invoke()
        } else if (changed) {
            invalidate()
            onBoardEdited?.invoke()
        }
    }
}
