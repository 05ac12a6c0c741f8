/*
 * Room access to the beads_favorites table, keyed by image path. getAll lists the newest first by
 * createdAt. insert replaces any row with the same path, so adding a favourite again overwrites
 * its title and time.
 */
package app.beads

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FavoriteDao {

    @Query("SELECT * FROM beads_favorites ORDER BY createdAt DESC")
    suspend fun getAll(): List<FavoriteEntity>

    /**
     * At most one row can match because imagePath is the primary key; returns null when none does.
     */
    @Query("SELECT * FROM beads_favorites WHERE imagePath = :imagePath LIMIT 1")
    suspend fun findByImagePath(imagePath: String): FavoriteEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: FavoriteEntity)

    @Query("DELETE FROM beads_favorites WHERE imagePath = :imagePath")
    suspend fun deleteByImagePath(imagePath: String)

    @Query("UPDATE beads_favorites SET title = :title WHERE imagePath = :imagePath")
    suspend fun updateTitle(imagePath: String, title: String)
}
