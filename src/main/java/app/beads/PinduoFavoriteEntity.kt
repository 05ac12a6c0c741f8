/*
 * One favourite row: imagePath is the key, and createdAt orders getAll.
 */
package app.beads

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "beads_favorites")
data class FavoriteEntity(
    @PrimaryKey val imagePath: String,
    val title: String,
    val createdAt: Long,
)
