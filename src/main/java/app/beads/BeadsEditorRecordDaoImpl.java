/*
 * Persists pixel-bead editor records in the beads_editor_records table of a Room database and
 * reads them back by entryKey or by kind. Every method hands its SQL to CoroutinesRoom.execute as
 * a Callable, which runs it away from the caller and delivers the result through the given
 * Continuation. Writes reuse statements compiled once in the constructor; they acquire a
 * statement, bind it and release it after the transaction ends. Reads bind a pooled
 * RoomSQLiteQuery before execution, map each cursor row into a BeadsEditorRecord and release the
 * query when the cursor closes.
 */
package app.beads;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class BeadsEditorRecordDaoImpl implements BeadsEditorDao {
    /**
     * Shared by every operation for statement compilation, transactions and queries.
     */
    private final RoomDatabase __db;
    /**
     * Binds a whole BeadsEditorRecord into the 17-placeholder insert built below; only insert uses
     * it.
     */
    private final EntityInsertionAdapter<BeadsEditorRecord> __insertAdapterOfBeadsEditorRecord;
    /**
     * Compiled once and reused: each deleteByKey call acquires it, binds the key and releases it
     * in its finally block.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;
    /**
     * Reused the same way as the delete statement, by updateTitle only.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateTitle;

    public BeadsEditorRecordDaoImpl(final RoomDatabase database) {
        this.__db = database;
        this.__insertAdapterOfBeadsEditorRecord = new EntityInsertionAdapter<BeadsEditorRecord>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so 0 stands for "no id yet" and the
                // database supplies the value. OR REPLACE makes a row that conflicts on a unique
                // or primary key be replaced rather than failing the insert.
                return "INSERT OR REPLACE INTO `beads_editor_records` (`id`,`entryKey`,`kind`,`sessionKey`,`title`,`imageAssetPath`,`rows`,`cols`,`cellsData`,`currentColorCode`,`currentTool`,`boardZoom`,`boardOffsetX`,`boardOffsetY`,`previewPath`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BeadsEditorRecord entity) {
                // Bind positions follow the column list above, from 1 for id to 17 for updatedAt,
                // so a column added or moved there must move here too. An id of 0 reaches nullif
                // as described in the query.
                statement.bindLong(1, entity.getId());
                // Each nullable string field is checked first so that a null value is stored as
                // SQL NULL instead of being passed to bindString.
                if (entity.getEntryKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getEntryKey());
                }
                if (entity.getKind() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getKind());
                }
                if (entity.getSessionKey() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getSessionKey());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getTitle());
                }
                if (entity.getImageAssetPath() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getImageAssetPath());
                }
                // rows and cols are primitive ints, so they are always bound as integers with no
                // null branch.
                statement.bindLong(7, entity.getRows());
                statement.bindLong(8, entity.getCols());
                if (entity.getCellsData() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getCellsData());
                }
                if (entity.getCurrentColorCode() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getCurrentColorCode());
                }
                if (entity.getCurrentTool() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getCurrentTool());
                }
                // Zoom and offsets are bound as doubles, but both queries read them back with
                // getFloat, so they round-trip only at float precision.
                statement.bindDouble(12, entity.getBoardZoom());
                statement.bindDouble(13, entity.getBoardOffsetX());
                statement.bindDouble(14, entity.getBoardOffsetY());
                if (entity.getPreviewPath() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getPreviewPath());
                }
                // createdAt is written only here; updateTitle later rewrites updatedAt but leaves
                // createdAt untouched.
                statement.bindLong(16, entity.getCreatedAt());
                statement.bindLong(17, entity.getUpdatedAt());
            }
        };
        // Title and updatedAt change together, so renaming a record also moves it to the front of
        // findByKind's updatedAt-descending order.
        this.__preparedStmtOfUpdateTitle = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE beads_editor_records SET title = ?, updatedAt = ? WHERE entryKey = ?";
            }
        };
        // Removes every row whose entryKey equals the bound value, not just the first.
        this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM beads_editor_records WHERE entryKey = ?";
            }
        };
    }

    /**
     * Empty because every column maps directly onto a string, integer or real binding, so no type
     * converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * The true flag marks the call as a write. The result is the SQLite row id of the row written;
     * when the record's id is 0, this is how the caller learns the id the database chose.
     */
    @Override
    public Object insert(final BeadsEditorRecord record, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // If insertAndReturnId throws, setTransactionSuccessful is skipped and
                // endTransaction rolls the write back before the exception propagates.
                __db.beginTransaction();
                try {
                    long _result = __insertAdapterOfBeadsEditorRecord.insertAndReturnId(record);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Sets a new title and updatedAt on every row with the given entryKey. A missing key changes
     * nothing and raises no error.
     */
    @Override
    public Object updateTitle(final String entryKey, final String title, final long updatedAt, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Binding happens inside the Callable, on the thread that runs it, because the
                // acquired statement is shared and must be bound just before use.
                SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTitle.acquire();
                if (title == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, title);
                }
                _stmt.bindLong(2, updatedAt);
                // A null key binds SQL NULL, and since entryKey = NULL is never true, no row is
                // updated.
                if (entryKey == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindString(3, entryKey);
                }
                __db.beginTransaction();
                try {
                    // The affected-row count is discarded, so callers cannot tell a rename from a
                    // no-op.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Released after the transaction ends, whether or not it succeeded, so the
                    // shared statement can be acquired again.
                    __preparedStmtOfUpdateTitle.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Returns the first row matching entryKey, or null when there is none. A null key also yields
     * null, because entryKey = NULL matches nothing.
     */
    @Override
    public Object findByKey(String entryKey, Continuation<? super BeadsEditorRecord> continuation) {
        // The pooled query is bound here, before execution, and is released only in the Callable's
        // finally block, so it must not be reused after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM beads_editor_records WHERE entryKey = ? LIMIT 1", 1);
        if (entryKey == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, entryKey);
        }
        // Passed to CoroutinesRoom.execute so that cancelling the coroutine can also cancel the
        // running SQLite query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<BeadsEditorRecord>() {
            @Override
            public BeadsEditorRecord call() throws Exception {
                BeadsEditorRecord _result;
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are located by name, so the column order of SELECT * does not
                    // matter. getColumnIndexOrThrow fails if the table lacks any of these columns.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfEntryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "entryKey");
                    int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
                    int _cursorIndexOfSessionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionKey");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfImageAssetPath = CursorUtil.getColumnIndexOrThrow(_cursor, "imageAssetPath");
                    int _cursorIndexOfRows = CursorUtil.getColumnIndexOrThrow(_cursor, "rows");
                    int _cursorIndexOfCols = CursorUtil.getColumnIndexOrThrow(_cursor, "cols");
                    int _cursorIndexOfCellsData = CursorUtil.getColumnIndexOrThrow(_cursor, "cellsData");
                    int _cursorIndexOfCurrentColorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currentColorCode");
                    int _cursorIndexOfCurrentTool = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTool");
                    int _cursorIndexOfBoardZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "boardZoom");
                    int _cursorIndexOfBoardOffsetX = CursorUtil.getColumnIndexOrThrow(_cursor, "boardOffsetX");
                    int _cursorIndexOfBoardOffsetY = CursorUtil.getColumnIndexOrThrow(_cursor, "boardOffsetY");
                    int _cursorIndexOfPreviewPath = CursorUtil.getColumnIndexOrThrow(_cursor, "previewPath");
                    int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
                    // moveToFirst is false on an empty result, which is the only way this method
                    // returns null.
                    if (_cursor.moveToFirst()) {
                        // Arguments follow the BeadsEditorRecord constructor order. Only the
                        // string columns are checked with isNull; numeric columns are read
                        // directly.
                        _result = new BeadsEditorRecord(_cursor.getLong(_cursorIndexOfId), _cursor.isNull(_cursorIndexOfEntryKey) ? null : _cursor.getString(_cursorIndexOfEntryKey), _cursor.isNull(_cursorIndexOfKind) ? null : _cursor.getString(_cursorIndexOfKind), _cursor.isNull(_cursorIndexOfSessionKey) ? null : _cursor.getString(_cursorIndexOfSessionKey), _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle), _cursor.isNull(_cursorIndexOfImageAssetPath) ? null : _cursor.getString(_cursorIndexOfImageAssetPath), _cursor.getInt(_cursorIndexOfRows), _cursor.getInt(_cursorIndexOfCols), _cursor.isNull(_cursorIndexOfCellsData) ? null : _cursor.getString(_cursorIndexOfCellsData), _cursor.isNull(_cursorIndexOfCurrentColorCode) ? null : _cursor.getString(_cursorIndexOfCurrentColorCode), _cursor.isNull(_cursorIndexOfCurrentTool) ? null : _cursor.getString(_cursorIndexOfCurrentTool), _cursor.getFloat(_cursorIndexOfBoardZoom), _cursor.getFloat(_cursorIndexOfBoardOffsetX), _cursor.getFloat(_cursorIndexOfBoardOffsetY), _cursor.isNull(_cursorIndexOfPreviewPath) ? null : _cursor.getString(_cursorIndexOfPreviewPath), _cursor.getLong(_cursorIndexOfCreatedAt), _cursor.getLong(_cursorIndexOfUpdatedAt));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the query in finally returns the query to
                    // its pool even when mapping a row throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns all records of one kind, most recently updated first, or an empty list when none
     * match. A null kind matches nothing.
     */
    @Override
    public Object findByKind(String kind, Continuation<? super List<BeadsEditorRecord>> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM beads_editor_records WHERE kind = ? ORDER BY updatedAt DESC", 1);
        if (kind == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, kind);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<BeadsEditorRecord>>() {
            @Override
            public List<BeadsEditorRecord> call() throws Exception {
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfEntryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "entryKey");
                    int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
                    int _cursorIndexOfSessionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionKey");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfImageAssetPath = CursorUtil.getColumnIndexOrThrow(_cursor, "imageAssetPath");
                    int _cursorIndexOfRows = CursorUtil.getColumnIndexOrThrow(_cursor, "rows");
                    int _cursorIndexOfCols = CursorUtil.getColumnIndexOrThrow(_cursor, "cols");
                    int _cursorIndexOfCellsData = CursorUtil.getColumnIndexOrThrow(_cursor, "cellsData");
                    int _cursorIndexOfCurrentColorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currentColorCode");
                    int _cursorIndexOfCurrentTool = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTool");
                    int _cursorIndexOfBoardZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "boardZoom");
                    int _cursorIndexOfBoardOffsetX = CursorUtil.getColumnIndexOrThrow(_cursor, "boardOffsetX");
                    int _cursorIndexOfBoardOffsetY = CursorUtil.getColumnIndexOrThrow(_cursor, "boardOffsetY");
                    int _cursorIndexOfPreviewPath = CursorUtil.getColumnIndexOrThrow(_cursor, "previewPath");
                    int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
                    // Sized to the cursor's row count so the list does not have to grow while
                    // filling.
                    List<BeadsEditorRecord> _result = new ArrayList<>(_cursor.getCount());
                    // A fresh cursor sits before the first row, so moveToNext visits every row,
                    // the first one included.
                    while (_cursor.moveToNext()) {
                        _result.add(new BeadsEditorRecord(_cursor.getLong(_cursorIndexOfId), _cursor.isNull(_cursorIndexOfEntryKey) ? null : _cursor.getString(_cursorIndexOfEntryKey), _cursor.isNull(_cursorIndexOfKind) ? null : _cursor.getString(_cursorIndexOfKind), _cursor.isNull(_cursorIndexOfSessionKey) ? null : _cursor.getString(_cursorIndexOfSessionKey), _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle), _cursor.isNull(_cursorIndexOfImageAssetPath) ? null : _cursor.getString(_cursorIndexOfImageAssetPath), _cursor.getInt(_cursorIndexOfRows), _cursor.getInt(_cursorIndexOfCols), _cursor.isNull(_cursorIndexOfCellsData) ? null : _cursor.getString(_cursorIndexOfCellsData), _cursor.isNull(_cursorIndexOfCurrentColorCode) ? null : _cursor.getString(_cursorIndexOfCurrentColorCode), _cursor.isNull(_cursorIndexOfCurrentTool) ? null : _cursor.getString(_cursorIndexOfCurrentTool), _cursor.getFloat(_cursorIndexOfBoardZoom), _cursor.getFloat(_cursorIndexOfBoardOffsetX), _cursor.getFloat(_cursorIndexOfBoardOffsetY), _cursor.isNull(_cursorIndexOfPreviewPath) ? null : _cursor.getString(_cursorIndexOfPreviewPath), _cursor.getLong(_cursorIndexOfCreatedAt), _cursor.getLong(_cursorIndexOfUpdatedAt)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Deletes every row with the given entryKey inside a transaction; zero matching rows is not an
     * error.
     */
    @Override
    public Object deleteByKey(final String entryKey, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
                if (entryKey == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, entryKey);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Released in finally after endTransaction, as in updateTitle, so a failed
                    // delete still frees the shared statement.
                    __preparedStmtOfDeleteByKey.release(_stmt);
                }
            }
        }, continuation);
    }
}
