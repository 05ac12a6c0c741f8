/*
 * Builds the Room database over SQLite. createOpenHelper gives RoomOpenHelper a delegate, for
 * schema version 2, that creates, drops, validates and opens the tables beads_editor_records and
 * beads_favorites, and passes it to the configured open-helper factory. createInvalidationTracker
 * names the same two tables, so observers hear of writes to either. recordDao and favoritesDao
 * each build their DAO on first call and return that instance afterwards. clearAllTables empties
 * both tables in one transaction.
 */
package com.calleto.lovepiwngdoudou.fragment.home;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.beads.BeadsEditorDao;
import app.beads.BeadsEditorRecordDaoImpl;
import app.beads.FavoriteDao;
import app.beads.FavoritesDaoImpl;

/**
 * Room implementation of PinduoEditorDatabase, version 2: beads_editor_records and beads_favorites.
 * Room.databaseBuilder finds it by name beside the database class.
 */
public final class PinduoEditorDatabase_Impl extends PinduoEditorDatabase {
    /**
     * Volatile, so a DAO built under the lock on one thread is seen fully by the unlocked read on
     * another thread.
     */
    private volatile BeadsEditorDao _beadsEditorDao;
    private volatile FavoriteDao _favoriteDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // The number 2 is the schema version. RoomOpenHelper compares it with the file's version
        // to choose between creating, migrating and simply opening. The hash passed after the
        // delegate must equal the one createAllTables writes.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // The column names, types and NOT NULL flags here must match the TableInfo built
                // in onValidateSchema; for example, boardZoom is REAL and rows is INTEGER in both.
                // AUTOINCREMENT keeps new ids above any id ever used, even after deletes.
                db.execSQL("CREATE TABLE IF NOT EXISTS `beads_editor_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entryKey` TEXT NOT NULL, `kind` TEXT NOT NULL, `sessionKey` TEXT NOT NULL, `title` TEXT NOT NULL, `imageAssetPath` TEXT NOT NULL, `rows` INTEGER NOT NULL, `cols` INTEGER NOT NULL, `cellsData` TEXT NOT NULL, `currentColorCode` TEXT NOT NULL, `currentTool` TEXT NOT NULL, `boardZoom` REAL NOT NULL, `boardOffsetX` REAL NOT NULL, `boardOffsetY` REAL NOT NULL, `previewPath` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)");
                // imagePath is the primary key, so an image path appears at most once; a second
                // insert of the same path conflicts with the existing row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `beads_favorites` (`imagePath` TEXT NOT NULL, `title` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`imagePath`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored identity hash is checked by RoomOpenHelper on each open against the
                // hash given to its constructor. A file made from another schema then fails to
                // open.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8f0e115da5ac51467c5a7c9a51ef333e')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // On a destructive migration both tables are dropped and each callback's
                // onDestructiveMigration runs; RoomOpenHelper then calls createAllTables to
                // rebuild them empty.
                db.execSQL("DROP TABLE IF EXISTS `beads_editor_records`");
                db.execSQL("DROP TABLE IF EXISTS `beads_favorites`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                // Runs only when the file is first created, after the tables exist.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // The database and the invalidation tracker are set up before user onOpen
                // callbacks run, so queries made in a callback already have both.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                // Sync triggers of FTS tables are removed before migrating, so that migration
                // steps can alter tables freely.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            /**
             * Compares each table in the file with the entity it stands for. After a migration a
             * mismatch makes Room throw instead of opening the file.
             */
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                // Each Column gives its name, its SQL type, whether it is NOT NULL, and its place
                // in the primary key. id is at place 1; 0 means not part of the key. The capacity
                // of 17 equals the column count.
                final HashMap<String, TableInfo.Column> _columnsBeadsEditorRecords = new HashMap<String, TableInfo.Column>(17);
                _columnsBeadsEditorRecords.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBeadsEditorRecords.put("entryKey", new TableInfo.Column("entryKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBeadsEditorRecords.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBeadsEditorRecords.put("sessionKey", new TableInfo.Column("sessionKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBeadsEditorRecords.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBeadsEditorRecords.put("imageAssetPath", new TableInfo.Column("imageAssetPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBeadsEditorRecords.put("rows", new TableInfo.Column("rows", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBeadsEditorRecords.put("cols", new TableInfo.Column("cols", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBeadsEditorRecords.put("cellsData", new TableInfo.Column("cellsData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBeadsEditorRecords.put("currentColorCode", new TableInfo.Column("currentColorCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBeadsEditorRecords.put("currentTool", new TableInfo.Column("currentTool", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBeadsEditorRecords.put("boardZoom", new TableInfo.Column("boardZoom", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBeadsEditorRecords.put("boardOffsetX", new TableInfo.Column("boardOffsetX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBeadsEditorRecords.put("boardOffsetY", new TableInfo.Column("boardOffsetY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBeadsEditorRecords.put("previewPath", new TableInfo.Column("previewPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBeadsEditorRecords.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBeadsEditorRecords.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBeadsEditorRecords = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBeadsEditorRecords = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBeadsEditorRecords = new TableInfo("beads_editor_records", _columnsBeadsEditorRecords, _foreignKeysBeadsEditorRecords, _indicesBeadsEditorRecords);
                // TableInfo.read loads the table as the file holds it. equals compares columns,
                // foreign keys and indices, so a missing, extra or retyped column fails
                // validation.
                final TableInfo _existingBeadsEditorRecords = TableInfo.read(db, "beads_editor_records");
                if (!_infoBeadsEditorRecords.equals(_existingBeadsEditorRecords)) {
                    // The message names the table and its entity class, and prints the expected
                    // and the found schemas for comparison.
                    return new RoomOpenHelper.ValidationResult(false, "beads_editor_records(app.beads.BeadsEditorRecord).\n"
                            + " Expected:\n" + _infoBeadsEditorRecords + "\n"
                            + " Found:\n" + _existingBeadsEditorRecords);
                }
                final HashMap<String, TableInfo.Column> _columnsBeadsFavorites = new HashMap<String, TableInfo.Column>(3);
                // imagePath is key place 1 here, matching PRIMARY KEY(`imagePath`) in
                // createAllTables.
                _columnsBeadsFavorites.put("imagePath", new TableInfo.Column("imagePath", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBeadsFavorites.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBeadsFavorites.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBeadsFavorites = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBeadsFavorites = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBeadsFavorites = new TableInfo("beads_favorites", _columnsBeadsFavorites, _foreignKeysBeadsFavorites, _indicesBeadsFavorites);
                final TableInfo _existingBeadsFavorites = TableInfo.read(db, "beads_favorites");
                if (!_infoBeadsFavorites.equals(_existingBeadsFavorites)) {
                    return new RoomOpenHelper.ValidationResult(false, "beads_favorites(app.beads.FavoriteEntity).\n"
                            + " Expected:\n" + _infoBeadsFavorites + "\n"
                            + " Found:\n" + _existingBeadsFavorites);
                }
                // Reached only when both tables match their entities.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8f0e115da5ac51467c5a7c9a51ef333e");
        // The database file name comes from the configuration, and the open callback built above
        // is attached to it.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: no FTS shadow tables and no views are tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "beads_editor_records", "beads_favorites");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless main-thread queries were allowed in the
        // configuration.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes commit together; if the second fails, endTransaction rolls back the
            // first as well.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `beads_editor_records`");
            _db.execSQL("DELETE FROM `beads_favorites`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint moves the changes into the main
            // file. VACUUM then shrinks the file, but only when no outer transaction is open,
            // since SQLite refuses VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Converters are listed per DAO so Room can check that each converter a DAO needs has been
        // supplied.
        _typeConvertersMap.put(BeadsEditorDao.class, BeadsEditorRecordDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(FavoriteDao.class, FavoritesDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty: no auto-migrations are declared, so upgrades rely on migrations given to the
        // builder.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public BeadsEditorDao recordDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the check
        // inside the lock stops two threads from each building one.
        if (_beadsEditorDao != null) {
            return _beadsEditorDao;
        } else {
            synchronized (this) {
                if (_beadsEditorDao == null) {
                    _beadsEditorDao = new BeadsEditorRecordDaoImpl(this);
                }
                return _beadsEditorDao;
            }
        }
    }

    @Override
    public FavoriteDao favoritesDao() {
        // Same pattern as recordDao: at most one FavoritesDaoImpl is built per database instance.
        if (_favoriteDao != null) {
            return _favoriteDao;
        } else {
            synchronized (this) {
                if (_favoriteDao == null) {
                    _favoriteDao = new FavoritesDaoImpl(this);
                }
                return _favoriteDao;
            }
        }
    }
}
