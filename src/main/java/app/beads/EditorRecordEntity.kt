/*
 * Room table row for one saved editor board: grid size, every cell packed into a single string,
 * the chosen colour and tool, zoom and pan offsets, a preview path and creation and update times.
 */
package app.beads

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With autoGenerate set, an id of 0 tells Room to assign a new key on insert.
 */
@Entity(tableName = "beads_editor_records")
data class BeadsEditorRecord(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val entryKey: String,
    val kind: String,
    val sessionKey: String,
    val title: String,
    val imageAssetPath: String,
    val rows: Int,
    val cols: Int,
    val cellsData: String,
    val currentColorCode: String,
    val currentTool: String,
    val boardZoom: Float,
    val boardOffsetX: Float,
    val boardOffsetY: Float,
    val previewPath: String,
    val createdAt: Long,
    val updatedAt: Long
) {
    /**
     * Prints every column, including the full cellsData string, so the output grows with the board
     * size.
     */
    override fun toString(): String =
        "PinduoEditorRecordEntity(id=$id, entryKey=$entryKey, kind=$kind, sessionKey=$sessionKey, title=$title, " +
            "imageAssetPath=$imageAssetPath, rows=$rows, cols=$cols, cellsData=$cellsData, " +
            "currentColorCode=$currentColorCode, currentTool=$currentTool, boardZoom=$boardZoom, " +
            "boardOffsetX=$boardOffsetX, boardOffsetY=$boardOffsetY, previewPath=$previewPath, " +
            "createdAt=$createdAt, updatedAt=$updatedAt)"
}
