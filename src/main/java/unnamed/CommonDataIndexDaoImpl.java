/*
 * Stores and reads rows of the common_data_index table. Each row ties a user id, a device id and a
 * table name to an id and a gmt_modified number. The constructor builds three reusable SQL writers
 * over the shared RoomDatabase: an insert adapter, an update adapter keyed on id, and a delete
 * statement keyed on the (user_id, dev_id, table_name) triple. queryTableNames and queryIndex
 * build one-off RoomSQLiteQuery objects, bind their arguments by position, read the cursor, then close
 * it and release the query. insertIndex and deleteIndex run their single write in a transaction
 * (beginTransaction ... endTransaction), and call setTransactionSuccessful only after the write returns without throwing; every lookup uses SQL
 * equality, so a null argument is bound as NULL and matches no row.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calverex.smart.health.common.index.CommonDataIndexDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the CommonDataIndexDao operations by binding SQL parameters by position. All methods
 * share the one database passed to the constructor, and the writers built there live as long as
 * this object.
 */
public final class CommonDataIndexDaoImpl implements CommonDataIndexDao {
    /**
     * The database handed to every writer and query; its transaction calls bracket each
     * operation below, with assertNotSuspendingTransaction always called first.
     */
    private final RoomDatabase database;

    /**
     * Built once in the constructor; insertIndex runs it through insert, and its bindEntity fills
     * the five placeholders of the INSERT.
     */
    private final EntityInsertionAdapter<CommonDataIndexEntity> insertionAdapter;

    /**
     * Writes all five columns of the row whose id equals the entity's id; set up in the
     * constructor alongside the other two writers.
     */
    private final EntityDeletionOrUpdateAdapter<CommonDataIndexEntity> updateAdapter;

    /**
     * Holds the delete-by-triple SQL; deleteIndex acquires a statement from it for each call and
     * hands it back with release once the write has finished or failed.
     */
    private final SharedSQLiteStatement deleteStatement;

    /**
     * Builds the three writers up front so their SQL text is fixed for the life of this DAO; no
     * SQL runs here, because the createQuery methods are only defined, not called.
     */
    public CommonDataIndexDaoImpl(RoomDatabase database) {
        this.database = database;
        // Insert writer: createQuery supplies the SQL, and bind casts each object and forwards it
        // to bindEntity, which fills the placeholders in column order.
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                // nullif(?, 0) turns a bound id of 0 into NULL, so an entity whose id is still 0
                // sends NULL for the id column instead of 0. OR ABORT makes a constraint conflict
                // abort this statement with an error rather than replace or skip the row.
                return "INSERT OR ABORT INTO `common_data_index` (`id`,`user_id`,`dev_id`,`table_name`,`gmt_modified`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            // Binds in the column order of the INSERT, positions 1 to 5, so reordering the column
            // list means changing these indexes to match. Example: id 0, userId "u1", devId null,
            // tableName "t", gmtModified 5 binds 0, "u1", NULL, "t", 5, and nullif then turns the
            // first value into NULL.
            public void bindEntity(SupportSQLiteStatement stmt, CommonDataIndexEntity value) {
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                stmt.bindLong(1, value.id);
                // Each text field gets a null check so that an absent value is bound with bindNull
                // rather than passed to bindString; the same pattern repeats for devId and
                // tableName.
                if (value.userId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.userId);
                }
                if (value.devId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.devId);
                }
                if (value.tableName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.tableName);
                }
                // gmtModified, like id at position 1, is bound with bindLong without a null check.
                stmt.bindLong(5, value.gmtModified);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
            }

            // The untyped entry point of the adapter; the cast means that passing anything other
            // than a CommonDataIndexEntity throws ClassCastException before any placeholder is
            // bound.
            @Override
            public void bind(SupportSQLiteStatement stmt, Object obj) {
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                bindEntity(stmt,(CommonDataIndexEntity)obj);
            }


        };
        // Update writer: rewrites every column, including id itself, of the row matched by id.
        // When no row has that id, the SQL leaves the table unchanged.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // The sixth placeholder belongs to the WHERE clause and receives the same id as
                // the first, so the row keeps its key while its other columns are overwritten.
                return "UPDATE OR ABORT `common_data_index` SET `id` = ?,`user_id` = ?,`dev_id` = ?,`table_name` = ?,`gmt_modified` = ? WHERE `id` = ?";
            }

            // Positions 1 to 5 follow the SET list and position 6 the WHERE clause. The null
            // handling matches the insert binder, so both writers store absent strings as NULL.
            public void bindEntity(SupportSQLiteStatement stmt, CommonDataIndexEntity value) {
                stmt.bindLong(1, value.id);
                if (value.userId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.userId);
                }
                if (value.devId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.devId);
                }
                if (value.tableName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.tableName);
                }
                stmt.bindLong(5, value.gmtModified);
                // Binding the id a second time for WHERE ties the update to the entity's own row.
                // There is no nullif here, so an entity with id 0 targets a row whose id is 0.
                stmt.bindLong(6, value.id);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
            }

            // The same cast-and-forward as the insert adapter's bind, so both writers accept only
            // CommonDataIndexEntity values.
            @Override
            public void bind(SupportSQLiteStatement stmt, Object obj) {
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                bindEntity(stmt,(CommonDataIndexEntity)obj);
            }


        };
        // Delete writer that holds only SQL; deleteIndex binds its three placeholders each time it
        // acquires a statement.
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace(0);
                // Deletes every row matching the triple, not just one. A NULL argument makes its
                // equality test never true in SQL, so passing null for any of the three arguments
                // deletes nothing.
                return "DELETE FROM common_data_index WHERE user_id = ? AND dev_id = ? AND table_name = ?";
            }
        };
    }

    /**
     * Returns the JDK's shared immutable empty list on every call; a caller that tries to add to
     * it gets UnsupportedOperationException.
     */
    public static List<Class<?>> emptyClassList() {
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        return Collections.emptyList();
    }

    /**
     * Lists the distinct table names indexed for one user and device. uid fills the first
     * placeholder and devId the second. When no rows match, the result is an empty list, never
     * null.
     */
    @Override
    public List<String> queryTableNames(String uid, String devId) {
        // DISTINCT collapses repeated names, so three rows naming the same table yield one entry;
        // the 2 equals the number of placeholders in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT table_name FROM common_data_index WHERE user_id = ? AND dev_id = ?", 2);
        int _argIndex = 1;
        // A null uid is bound as NULL, which user_id = ? never matches, so the result is then
        // empty; the same holds for a null devId.
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        _argIndex = 2;
        if (devId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, devId);
        }
        // assertNotSuspendingTransaction runs before the query is opened, the same first step that every method here
        // takes.
        database.assertNotSuspendingTransaction();
        // Opens the cursor over the bound query; both the cursor and the query are released in the
        // finally block below, on success and on error alike.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Sizing the list to the row count up front means it does not have to regrow while the
            // rows are copied.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                // A row whose table_name is NULL adds a null element to the list; DISTINCT treats
                // NULLs as equal, so at most one such element appears.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs whether the loop finishes or throws, so neither the cursor nor the query is
            // left held after this method returns.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Removes all index rows for one user, device and table triple. The arguments are bound in the
     * same order as the SQL placeholders, and any null argument leaves the table unchanged.
     */
    @Override
    public void deleteIndex(String uid, String devId, String tableName) {
        database.assertNotSuspendingTransaction();
        // Each call takes a statement from the shared deleteStatement and must give it back with
        // release, which the finally block guarantees even if the write throws.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        int _argIndex = 1;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        _argIndex = 2;
        if (devId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, devId);
        }
        _argIndex = 3;
        if (tableName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, tableName);
        }
        // The call order matters here: beginTransaction comes before the write, setTransactionSuccessful
        // only after executeUpdateDelete returns without throwing, and endTransaction always runs in finally.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement is returned only after endTransaction, so it is held for the whole bracketed write.
            deleteStatement.release(_stmt);
        }
    }

    /**
     * Looks up the single row for one user, device and table triple and returns null when none
     * matches. With LIMIT 1, if duplicates exist one of them is returned and the rest are ignored;
     * which one is not fixed, because the SQL has no ORDER BY.
     */
    @Override
    public CommonDataIndexEntity queryIndex(String uid, String devId, String tableName) {
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        // The three placeholders are bound below in the order user_id, dev_id, table_name; the 3
        // equals their count.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM common_data_index WHERE user_id = ? AND dev_id = ? AND table_name = ? LIMIT 1", 3);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        _argIndex = 2;
        if (devId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, devId);
        }
        _argIndex = 3;
        if (tableName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tableName);
        }
        database.assertNotSuspendingTransaction();
        // Starts as null and is assigned only when the cursor has a first row, which is how a
        // missing row becomes a null return.
        CommonDataIndexEntity _result = null;
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Columns are found by name rather than by position, so the column order of SELECT *
            // does not matter to the reads below.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "dev_id");
            final int _cursorIndexOfTableName = CursorUtil.getColumnIndexOrThrow(_cursor, "table_name");
            final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
            // moveToFirst is false for an empty cursor, so in that case no entity is built.
            if(_cursor.moveToFirst()) {
                _result = new CommonDataIndexEntity();
                // id and gmt_modified are read with getLong and no null check, while each of the
                // three text columns keeps a NULL as a null field.
                _result.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _result.userId = null;
                } else {
                    _result.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                if (_cursor.isNull(_cursorIndexOfDevId)) {
                    _result.devId = null;
                } else {
                    _result.devId = _cursor.getString(_cursorIndexOfDevId);
                }
                if (_cursor.isNull(_cursorIndexOfTableName)) {
                    _result.tableName = null;
                } else {
                    _result.tableName = _cursor.getString(_cursorIndexOfTableName);
                }
                _result.gmtModified = _cursor.getLong(_cursorIndexOfGmtModified);
            }
        } catch (Throwable e) {
            // On any error the cursor and the query are released here and the same throwable is
            // rethrown, so callers see the original failure; the normal path releases them after
            // the try block instead.
            _cursor.close();
            _statement.release();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            throw e;
        }
        // The success-path release mirrors the catch block: both paths close the cursor before
        // releasing the query.
        _cursor.close();
        _statement.release();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        return _result;
    }

    /**
     * Inserts one index row, whose fields are bound by the insert adapter's bindEntity. The insert
     * runs in a transaction, and setTransactionSuccessful is reached only if insert returns without
     * throwing, so an OR ABORT conflict skips it and goes straight to endTransaction.
     */
    @Override
    public void insertIndex(CommonDataIndexEntity entity) {
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            // endTransaction runs on every path, so the transaction is always closed, even when the
            // insert throws.
            database.endTransaction();
        }
    }

}
