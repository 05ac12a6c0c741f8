/*
 * Stores bead editor sessions as database records with PNG previews, restores them into a live
 * session, and keeps a separate list of favorite images keyed by image path. Every public call
 * switches to the IO dispatcher, gets the shared database instance and goes through its record or
 * favorites DAO. Saving exports the session to a bitmap, writes it to the app's files directory,
 * then inserts a record whose key is derived from the session key. Restoring finds a record by key
 * and copies its cells and board state into the given session. Drafts reuse the row id found under
 * their draft key, while each work save builds a new key.
 */
package com.calleto.lovepiwngdoudou.fragment.home

import android.content.Context
import android.graphics.Bitmap
import app.beads.BeadEditor
import app.beads.CardItem
import app.beads.ColorPalette
import app.beads.EditStage
import app.beads.BeadsEditorRecord
import app.beads.EditorSession
import app.beads.FavoriteEntity
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PinduoEditorLocalStore {
    /**
     * Maps each draft row to a card in the order the DAO returns them. A blank title shows as the
     * fixed placeholder, and the update time is shown as month, day, hour and minute.
     */
    suspend fun listDrafts(context: Context): List<CardItem> = withContext(Dispatchers.IO) {
        PinduoEditorDatabase.getInstance(context).recordDao().findByKind("draft").map { record ->
            CardItem(
                recordKey = record.entryKey,
                title = record.title.ifBlank { "未命名" },
                thumbnailPath = record.previewPath,
                time = formatTimestamp(record.updatedAt),
                kind = EditStage.DRAFT,
                imagePath = record.imageAssetPath,
                rows = record.rows,
                cols = record.cols
            )
        }
    }

    /**
     * Same mapping as listDrafts, but for rows of kind "work", tagged as works.
     */
    suspend fun listWorks(context: Context): List<CardItem> = withContext(Dispatchers.IO) {
        PinduoEditorDatabase.getInstance(context).recordDao().findByKind("work").map { record ->
            CardItem(
                recordKey = record.entryKey,
                title = record.title.ifBlank { "未命名" },
                thumbnailPath = record.previewPath,
                time = formatTimestamp(record.updatedAt),
                kind = EditStage.WORK,
                imagePath = record.imageAssetPath,
                rows = record.rows,
                cols = record.cols
            )
        }
    }

    /**
     * Looks the draft up by the key derived from this session's sessionKey, so only a draft saved
     * under the same key is found. Returns false when there is none, or when its cells don't fit
     * the session grid.
     */
    suspend fun restoreDraft(context: Context, session: EditorSession): Boolean = withContext(Dispatchers.IO) {
        val record = PinduoEditorDatabase.getInstance(context).recordDao().findByKey(buildDraftKey(session.sessionKey))
            ?: return@withContext false
        applyRecordToSession(record, session)
    }

    /**
     * Unlike restoreDraft, this takes any entry key, so it can load works as well as drafts.
     */
    suspend fun restoreRecord(context: Context, entryKey: String, session: EditorSession): Boolean = withContext(Dispatchers.IO) {
        val record = PinduoEditorDatabase.getInstance(context).recordDao().findByKey(entryKey)
            ?: return@withContext false
        applyRecordToSession(record, session)
    }

    suspend fun saveDraft(context: Context, session: EditorSession): Long {
        return save(context, session, EditStage.DRAFT)
    }

    suspend fun saveWork(context: Context, session: EditorSession): Long {
        return save(context, session, EditStage.WORK)
    }

    /**
     * Returns false without changing anything when the key is unknown. The preview file is removed
     * after the row, and the result of File.delete is ignored, so a missing file still yields
     * true.
     */
    suspend fun deleteRecord(context: Context, entryKey: String): Boolean = withContext(Dispatchers.IO) {
        val dao = PinduoEditorDatabase.getInstance(context).recordDao()
        val record = dao.findByKey(entryKey) ?: return@withContext false
        dao.deleteByKey(entryKey)
        record.previewPath.takeIf { it.isNotBlank() }?.let { File(it).delete() }
        true
    }

    suspend fun renameRecord(context: Context, entryKey: String, title: String): Boolean = withContext(Dispatchers.IO) {
        val dao = PinduoEditorDatabase.getInstance(context).recordDao()
        val record = dao.findByKey(entryKey) ?: return@withContext false
        // The title is stored as given, even if blank; the listings then show the placeholder. The
        // update time is bumped as well.
        dao.updateTitle(record.entryKey, title, System.currentTimeMillis())
        true
    }

    suspend fun listFavoritePaths(context: Context): Set<String> = withContext(Dispatchers.IO) {
        // LinkedHashSet keeps the DAO's order and drops repeated paths.
        PinduoEditorDatabase.getInstance(context).favoritesDao().getAll().mapTo(LinkedHashSet()) { it.imagePath }
    }

    suspend fun listFavorites(context: Context): List<CardItem> = withContext(Dispatchers.IO) {
        // A favorite uses its image path as both key and thumbnail. Kind, rows and cols are left
        // at CardItem's defaults.
        PinduoEditorDatabase.getInstance(context).favoritesDao().getAll().map { favorite ->
            CardItem(
                recordKey = favorite.imagePath,
                title = favorite.title.ifBlank { "未命名" },
                thumbnailPath = favorite.imagePath,
                time = formatTimestamp(favorite.createdAt),
                imagePath = favorite.imagePath
            )
        }
    }

    /**
     * The result is the new state: true when a favorite was added, false when an existing one for
     * this path was removed.
     */
    suspend fun toggleFavorite(context: Context, title: String, imagePath: String): Boolean = withContext(Dispatchers.IO) {
        val dao = PinduoEditorDatabase.getInstance(context).favoritesDao()
        val existing = dao.findByImagePath(imagePath)
        if (existing == null) {
            dao.insert(
                FavoriteEntity(
                    imagePath = imagePath,
                    title = title,
                    createdAt = System.currentTimeMillis()
                )
            )
            true
        } else {
            dao.deleteByImagePath(imagePath)
            false
        }
    }

    /**
     * Returns false when no favorite has this path.
     */
    suspend fun renameFavorite(context: Context, imagePath: String, title: String): Boolean = withContext(Dispatchers.IO) {
        val dao = PinduoEditorDatabase.getInstance(context).favoritesDao()
        val existing = dao.findByImagePath(imagePath) ?: return@withContext false
        dao.updateTitle(existing.imagePath, title)
        true
    }

    /**
     * Returns false when no favorite has this path, so a repeated delete reports false.
     */
    suspend fun deleteFavorite(context: Context, imagePath: String): Boolean = withContext(Dispatchers.IO) {
        val dao = PinduoEditorDatabase.getInstance(context).favoritesDao()
        val existing = dao.findByImagePath(imagePath) ?: return@withContext false
        dao.deleteByImagePath(existing.imagePath)
        true
    }

    private suspend fun save(context: Context, session: EditorSession, kind: EditStage): Long = withContext(Dispatchers.IO) {
        val dao = PinduoEditorDatabase.getInstance(context).recordDao()
        val savedAt = System.currentTimeMillis()
        // The bitmap is written before any row is looked up. Its file name includes savedAt, so
        // each save makes a new file.
        val bitmap = BeadEditor.exportSession(session)
        val previewFile = saveBitmapFile(context, session, bitmap, kind, savedAt)
        // Only drafts look up an existing row. A work always gets id 0 and a timestamped
        // key, so each saveWork adds a separate entry.
        val existing = if (kind == EditStage.DRAFT) dao.findByKey(buildDraftKey(session.sessionKey)) else null
        val record = BeadsEditorRecord(
            id = existing?.id ?: 0L,
            entryKey = when (kind) {
                EditStage.DRAFT -> buildDraftKey(session.sessionKey)
                EditStage.WORK -> buildWorkKey(session.sessionKey, savedAt)
            },
            kind = if (kind == EditStage.DRAFT) "draft" else "work",
            sessionKey = session.sessionKey,
            title = session.title,
            imageAssetPath = session.imageAssetPath,
            rows = session.rows,
            cols = session.cols,
            cellsData = joinCells(session.cells),
            currentColorCode = session.currentColorCode,
            currentTool = session.currentTool.name,
            boardZoom = session.boardZoom,
            boardOffsetX = session.boardOffsetX,
            boardOffsetY = session.boardOffsetY,
            previewPath = previewFile,
            createdAt = existing?.createdAt ?: savedAt,
            updatedAt = savedAt
        )
        val recordId = dao.insert(record)
        // The old draft preview is deleted only after the insert returns, and only if its path
        // differs from the new one. If the insert throws, the old preview stays.
        existing?.previewPath?.takeIf { it.isNotBlank() && it != previewFile }?.let { File(it).delete() }
        recordId
    }

    private fun applyRecordToSession(record: BeadsEditorRecord, session: EditorSession): Boolean {
        // The stored cells must parse to exactly rows times cols of the current session. For
        // example, a 3 by 4 session needs 12 comma-separated integers; otherwise this returns
        // false before any session field changes.
        val cells = parseCells(record.cellsData, session.rows * session.cols) ?: return false
        cells.copyInto(session.initialCells)
        cells.copyInto(session.cells)
        // Zero counts as an empty cell.
        session.filledCellCount = cells.count { it != 0 }
        // A stored colour is applied only if it is still in the palette; otherwise the session
        // keeps its current colour.
        session.currentColorCode = record.currentColorCode.takeIf { code ->
            ColorPalette.palette.any { it.code == code }
        } ?: session.currentColorCode
        // An unknown or renamed tool name falls back to the brush instead of throwing.
        session.currentTool = runCatching { PinduoEditorTool.valueOf(record.currentTool) }
            .getOrDefault(PinduoEditorTool.BRUSH)
        // Zoom is clamped to 1..20; for example, 25 becomes 20 and 0.5 becomes 1.
        session.boardZoom = record.boardZoom.coerceIn(1f, 20f)
        session.boardOffsetX = record.boardOffsetX
        session.boardOffsetY = record.boardOffsetY
        // History is cleared so that undo steps from before the restore can't be applied to the
        // restored grid.
        session.undoStack.clear()
        session.redoStack.clear()
        return true
    }

    private fun buildDraftKey(sessionKey: String): String = "draft:$sessionKey"

    /**
     * The timestamp makes each work key distinct, e.g. session "abc" saved at 5000 gives
     * "work:abc:5000".
     */
    private fun buildWorkKey(sessionKey: String, timestamp: Long): String = "work:$sessionKey:$timestamp"

    private fun buildFileName(session: EditorSession, kind: EditStage, timestamp: Long): String {
        val readableTitle = session.title.ifBlank { "beads" }
        // Runs of backslash, slash, colon, star, question mark, quote, angle brackets, pipe or
        // whitespace become one underscore, and edge underscores are trimmed. For example, "my
        // cat: v2" becomes "my_cat_v2". A title made only of such characters falls back to
        // "beads".
        val safeTitle = readableTitle.replace(Regex("[\\\\/:*?\"<>|\\s]+"), "_").trim('_')
            .ifBlank { "beads" }
        val prefix = if (kind == EditStage.DRAFT) "draft" else "work"
        return "${prefix}_${safeTitle}_$timestamp.png"
    }

    private fun saveBitmapFile(
        context: Context,
        session: EditorSession,
        bitmap: Bitmap,
        kind: EditStage,
        timestamp: Long
    ): String {
        // mkdirs has no effect when the folder already exists.
        val dir = File(context.filesDir, "beads_editor_records").apply { mkdirs() }
        val file = File(dir, buildFileName(session, kind, timestamp))
        FileOutputStream(file).use { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.flush()
        }
        return file.absolutePath
    }

    private fun joinCells(cells: IntArray): String = cells.joinToString(",")

    /**
     * Returns null on a wrong part count or on any part that isn't an integer, so a partly corrupt
     * row is rejected as a whole.
     */
    private fun parseCells(value: String, expectedSize: Int): IntArray? {
        val parts = value.split(',')
        if (parts.size != expectedSize) return null
        val result = IntArray(expectedSize)
        parts.forEachIndexed { index, item ->
            val parsed = item.toIntOrNull() ?: return null
            result[index] = parsed
        }
        return result
    }

    private fun formatTimestamp(timestamp: Long): String {
        // A new formatter is built on each call. The output has no year, and hour and minute are
        // 24-hour, separated by a colon with spaces around it.
        return SimpleDateFormat("MM-dd HH : mm", Locale.getDefault()).format(Date(timestamp))
    }
}
