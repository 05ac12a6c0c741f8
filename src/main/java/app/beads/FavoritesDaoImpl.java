/*
 * Keeps favourite images in the beads_favorites table as rows of imagePath, title and creation
 * time, behind suspending FavoriteDao methods. Each write runs through CoroutinesRoom.execute
 * inside an explicit transaction. It uses a statement compiled once in the constructor, acquires
 * it per call and releases it in a finally block. Each read binds a pooled query before execution,
 * maps the cursor rows into FavoriteEntity objects and releases the query once the cursor is
 * closed.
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

public final class FavoritesDaoImpl implements FavoriteDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<FavoriteEntity> __insertAdapterOfFavoriteEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByImagePath;
    private final SharedSQLiteStatement __preparedStmtOfUpdateTitle;

    public FavoritesDaoImpl(final RoomDatabase database) {
        this.__db = database;
        this.__insertAdapterOfFavoriteEntity = new EntityInsertionAdapter<FavoriteEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that conflicts on a unique or primary key overwrite
                // the existing row, including its createdAt. Placeholders 1 to 3 follow the column
                // list and must stay in step with bind below.
                return "INSERT OR REPLACE INTO `beads_favorites` (`imagePath`,`title`,`createdAt`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FavoriteEntity entity) {
                // Nullable strings are bound as SQL NULL when absent; createdAt is a primitive
                // long and is always bound.
                if (entity.getImagePath() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getImagePath());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTitle());
                }
                statement.bindLong(3, entity.getCreatedAt());
            }
        };
        this.__preparedStmtOfUpdateTitle = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Only the title changes; createdAt stays as it was, so a rename does not reorder
                // getAll.
                return "UPDATE beads_favorites SET title = ? WHERE imagePath = ?";
            }
        };
        this.__preparedStmtOfDeleteByImagePath = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM beads_favorites WHERE imagePath = ?";
            }
        };
    }

    /**
     * Empty because all three columns bind directly as strings or integers, so no type converters
     * are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Unlike BeadsEditorRecordDaoImpl.insert, this does not return the row id. If the insert
     * throws, the transaction is never marked successful, so endTransaction rolls it back.
     */
    @Override
    public Object insert(final FavoriteEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertAdapterOfFavoriteEntity.insert(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Renames every row with the given imagePath. A null path binds NULL, which matches no row,
     * and an unknown path is a silent no-op.
     */
    @Override
    public Object updateTitle(final String imagePath, final String title, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTitle.acquire();
                if (title == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, title);
                }
                if (imagePath == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, imagePath);
                }
                __db.beginTransaction();
                try {
                    // The affected-row count is ignored, so callers cannot tell whether any
                    // favourite was renamed.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Released after endTransaction, even when the update fails, so the shared
                    // statement can be acquired again.
                    __preparedStmtOfUpdateTitle.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Removes every row with the given imagePath; deleting a path that is not stored is not an
     * error.
     */
    @Override
    public Object deleteByImagePath(final String imagePath, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByImagePath.acquire();
                if (imagePath == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, imagePath);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteByImagePath.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Returns the favourite for an imagePath, or null when no row matches, including when the path
     * is null.
     */
    @Override
    public Object findByImagePath(String imagePath, Continuation<? super FavoriteEntity> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM beads_favorites WHERE imagePath = ? LIMIT 1", 1);
        if (imagePath == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, imagePath);
        }
        // Cancelling the calling coroutine uses this signal to abort the query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<FavoriteEntity>() {
            @Override
            public FavoriteEntity call() throws Exception {
                FavoriteEntity _result;
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are looked up by name, so SELECT * column order is irrelevant; a
                    // missing column throws.
                    int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    // An empty result leaves the cursor unable to move to a first row, so the
                    // method yields null.
                    if (_cursor.moveToFirst()) {
                        _result = new FavoriteEntity(_cursor.isNull(_cursorIndexOfImagePath) ? null : _cursor.getString(_cursorIndexOfImagePath), _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle), _cursor.getLong(_cursorIndexOfCreatedAt));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Runs even if mapping throws, so the cursor is always closed and the pooled
                    // query always goes back.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns every favourite, newest createdAt first, or an empty list when the table is empty.
     */
    @Override
    public Object getAll(Continuation<? super List<FavoriteEntity>> continuation) {
        // Zero argument slots, because this query has no placeholders to bind.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM beads_favorites ORDER BY createdAt DESC", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<FavoriteEntity>>() {
            @Override
            public List<FavoriteEntity> call() throws Exception {
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    // Pre-sized to the row count, and moveToNext starts before the first row, so
                    // every row is added once.
                    List<FavoriteEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new FavoriteEntity(_cursor.isNull(_cursorIndexOfImagePath) ? null : _cursor.getString(_cursorIndexOfImagePath), _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle), _cursor.getLong(_cursorIndexOfCreatedAt)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
