/*
 * Room database for editor records and favorites, stored in beads_editor_records.db at schema
 * version 2. getInstance(context) lazily creates a single instance in the companion's volatile
 * INSTANCE and registers the 1-to-2 migration. That migration lets an existing version-1 file gain
 * the favorites table instead of failing to open.
 */
package com.calleto.lovepiwngdoudou.fragment.home

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.beads.BeadsEditorDao
import app.beads.BeadsEditorRecord
import app.beads.FavoriteDao
import app.beads.FavoriteEntity

@Database(entities = [BeadsEditorRecord::class, FavoriteEntity::class], version = 2, exportSchema = false)
abstract class PinduoEditorDatabase : RoomDatabase() {
    abstract fun recordDao(): BeadsEditorDao
    abstract fun favoritesDao(): FavoriteDao
    
    companion object {
        @Volatile
        private var INSTANCE: PinduoEditorDatabase? = null
        private val MIGRATION_1_2 = MigrationV1ToV2()

        /**
         * Returns null until getInstance(context) has built the database.
         */
        fun getInstance(): PinduoEditorDatabase? {
            return INSTANCE
        }

        fun getMigration(): MigrationV1ToV2 {
            return MIGRATION_1_2
        }

        private fun setInstance(database: PinduoEditorDatabase) {
            INSTANCE = database
        }

        fun getInstance(context: Context): PinduoEditorDatabase {
            // The second null check inside synchronized stops two threads that both saw null from
            // building two databases. Using the application context keeps the singleton from
            // holding an activity.
            return getInstance() ?: synchronized(this) {
                (getInstance() ?: Room.databaseBuilder(
                    context.applicationContext,
                    PinduoEditorDatabase::class.java,
                    "beads_editor_records.db",
                ).addMigrations(getMigration()).build()
                    .also(::setInstance))
            }
        }
    }

    class MigrationV1ToV2 : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // IF NOT EXISTS makes a rerun harmless. Room checks the migrated schema, so these
            // columns and the imagePath primary key must match what it expects for FavoriteEntity.
            database.execSQL(
                """
                CREATE TABLE IF NOT EXISTS beads_favorites (
                    imagePath TEXT NOT NULL,
                    title TEXT NOT NULL,
                    createdAt INTEGER NOT NULL,
                    PRIMARY KEY(imagePath)
                )
                """.trimIndent()
            )
        }
    }
}
