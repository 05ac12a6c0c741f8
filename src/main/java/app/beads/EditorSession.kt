/*
 * In-memory editing state for one board: the starting and current cell arrays, colour and tool,
 * view zoom and pan, a filled-cell counter and undo and redo stacks of cell snapshots. The arrays
 * and deques are mutable and held by reference, so copy() returns a session that shares them.
 */
package app.beads

import com.calleto.lovepiwngdoudou.fragment.home.PinduoEditorTool

/**
 * The generated equals and hashCode compare the IntArray fields by reference, not by content.
 */
data class EditorSession(
    val sessionKey: String,
    val title: String,
    val imageAssetPath: String,
    val rows: Int,
    val cols: Int,
    val initialCells: IntArray,
    val cells: IntArray,
    var currentColorCode: String,
    var currentTool: PinduoEditorTool,
    var boardZoom: Float = 1f,
    var boardOffsetX: Float = 0f,
    var boardOffsetY: Float = 0f,
    var filledCellCount: Int = 0,
    val undoStack: ArrayDeque<IntArray> = ArrayDeque(),
    val redoStack: ArrayDeque<IntArray> = ArrayDeque()
) {
    /**
     * Overridden so the two cell arrays print their contents, while the stacks still print each
     * snapshot as an array reference.
     */
    override fun toString(): String =
        "PinduoEditorSession(sessionKey=$sessionKey, title=$title, imageAssetPath=$imageAssetPath, rows=$rows, cols=$cols, " +
            "initialCells=${initialCells.contentToString()}, cells=${cells.contentToString()}, " +
            "currentColorCode=$currentColorCode, currentTool=$currentTool, boardZoom=$boardZoom, " +
            "boardOffsetX=$boardOffsetX, boardOffsetY=$boardOffsetY, filledCellCount=$filledCellCount, " +
            "undoStack=$undoStack, redoStack=$redoStack)"
}
