/*
 * Declares suspend Room queries on the beads_editor_records table, finding, deleting and retitling
 * one record by entryKey or listing records by kind; callers must run them from a coroutine.
 */
package app.beads

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface BeadsEditorDao {
    /**
     * REPLACE overwrites a row whose unique constraint conflicts; the returned Long is the
     * inserted row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(record: BeadsEditorRecord): Long

    @Query("SELECT * FROM beads_editor_records WHERE entryKey = :entryKey LIMIT 1")
    suspend fun findByKey(entryKey: String): BeadsEditorRecord?

    @Query("DELETE FROM beads_editor_records WHERE entryKey = :entryKey")
    suspend fun deleteByKey(entryKey: String)

    /**
     * Newest first by updatedAt; an unmatched kind yields an empty list.
     */
    @Query("SELECT * FROM beads_editor_records WHERE kind = :kind ORDER BY updatedAt DESC")
    suspend fun findByKind(kind: String): List<BeadsEditorRecord>

    @Query("UPDATE beads_editor_records SET title = :title, updatedAt = :updatedAt WHERE entryKey = :entryKey")
    suspend fun updateTitle(entryKey: String, title: String, updatedAt: Long)
}
