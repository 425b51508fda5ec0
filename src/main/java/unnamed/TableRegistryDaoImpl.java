/*
 * Stores and reads rows of the common_table_registry table, each mapped to a TableMeta with the
 * columns tableName, extraEnabled, offlineEnabled, gmtCreate, gmtModified and extra. Writes go
 * through insert, which hands its array to an adapter built once in the constructor. That adapter
 * supplies the INSERT text and fills its six placeholders from each TableMeta in column order.
 * Reads go through getByTableName and getAll: each builds a SELECT, runs it against the shared
 * RoomDatabase and maps every cursor row to a fresh TableMeta. Once the cursor exists, both read
 * methods close it and release the statement on success and on failure.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calverex.smart.health.common.registry.TableRegistryDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TableRegistryDaoImpl implements TableRegistryDao {
  /**
   * Shared by the insertion adapter and every query method; it is set once at construction and
   * never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Built once per DAO on the same database and reused for every insert call.
   */
  private final EntityInsertionAdapter<TableMeta> __insertionAdapterOfTableMeta;

  public TableRegistryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous subclass defines the whole write: createQuery gives the SQL text and bind
    // fills it from one TableMeta.
    this.__insertionAdapterOfTableMeta = new EntityInsertionAdapter<TableMeta>(__db) {
      @Override
      public String createQuery() {
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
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
        // INSERT OR ABORT makes SQLite stop this statement on a constraint conflict and back out
        // its changes, so the caller sees an error rather than a silent replace or skip. The six
        // placeholders are numbered 1 to 6 in the listed column order, which bindEntity must
        // follow.
        return "INSERT OR ABORT INTO `common_table_registry` (`tableName`,`extraEnabled`,`offlineEnabled`,`gmtCreate`,`gmtModified`,`extra`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TableMeta value) {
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
        // Every placeholder value is set by bindEntity; nothing is bound here before that call.
        bindEntity(stmt, value);
      }

      // Binds the fields to placeholders 1 to 6 in the column order of createQuery, so a change to
      // that column list needs matching index changes here. value must be non-null because its
      // fields are read directly.
      public void bindEntity(SupportSQLiteStatement stmt, TableMeta value) {
        // The two string columns may be null and are then bound as SQL NULL; the four numeric
        // fields are always bound as integers.
        if (value.tableName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.tableName);
        }
        // These two are read back with getInt, so a value bound here round-trips unchanged only if
        // it fits in an int.
        stmt.bindLong(2, value.extraEnabled);
        stmt.bindLong(3, value.offlineEnabled);
        // The timestamps are bound and read back as 64-bit longs, so their full range survives the
        // round trip.
        stmt.bindLong(4, value.gmtCreate);
        stmt.bindLong(5, value.gmtModified);
        if (value.extra == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.extra);
        }
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
      }
    };
  }

  /**
   * Always returns the shared list from Collections.emptyList, which is unmodifiable; adding to it
   * throws UnsupportedOperationException.
   */
  public static List<Class<?>> getTableClasses() {
    Tracer.trace(0);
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
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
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
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    List<Class<?>> list = Collections.emptyList();
    return list;
  }

  /**
   * Writes every element of infos through the adapter's INSERT OR ABORT statement. The adapter
   * call sits between beginTransaction and setTransactionSuccessful, and endTransaction is in finally.
   * An empty array still goes through the same sequence unless the adapter throws.
   */
  @Override
  public void insert(TableMeta... infos) {
    Tracer.trace();
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfTableMeta.insert(infos);
      // Reached only if the adapter returned normally; a throw skips it and goes straight to the
      // finally block.
      this.__db.setTransactionSuccessful();
    } finally {
      // Because this is in finally, endTransaction follows beginTransaction on every path, including when the adapter
      // throws.
      this.__db.endTransaction();
    }
  }

  /**
   * Returns the row whose tableName equals the argument as a new TableMeta, or null when no row
   * matches. Only the first row the cursor yields is read, so if several rows share the name the
   * others are ignored.
   */
  @Override
  public TableMeta getByTableName(String tableName) {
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
    Tracer.trace();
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
    Tracer.trace(0);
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
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace();
    final String _sql = "SELECT * FROM common_table_registry WHERE tableName = ?";
    // The count passed with the SQL equals the number of placeholders: 1 here, 0 in getAll.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name and a non-null name are bound through different calls; only the non-null branch
    // passes the string itself.
    if (tableName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tableName);
    }
    this.__db.assertNotSuspendingTransaction();
    // From here on the cursor exists, so every path below must close it and release _statement.
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    final TableMeta _result;
    try {
      // Column indexes are looked up by name once, before any row is read, and reused by every
      // getter. The names must match the columns the SELECT returns.
      final int _cursorIndexOfTableName = CursorUtil.getColumnIndexOrThrow(_cursor, "tableName");
      final int _cursorIndexOfExtraEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "extraEnabled");
      final int _cursorIndexOfOfflineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineEnabled");
      final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmtCreate");
      final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmtModified");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      // moveToFirst returns false on an empty result, so a missing name becomes a null return
      // rather than an exception.
      if(_cursor.moveToFirst()) {
        _result = new TableMeta();
        // Only tableName and extra are checked with isNull; the numeric columns are read without a
        // null check.
        if (_cursor.isNull(_cursorIndexOfTableName)) {
          _result.tableName = null;
        } else {
          _result.tableName = _cursor.getString(_cursorIndexOfTableName);
        }
        _result.extraEnabled = _cursor.getInt(_cursorIndexOfExtraEnabled);
        _result.offlineEnabled = _cursor.getInt(_cursorIndexOfOfflineEnabled);
        _result.gmtCreate = _cursor.getLong(_cursorIndexOfGmtCreate);
        _result.gmtModified = _cursor.getLong(_cursorIndexOfGmtModified);
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _result.extra = null;
        } else {
          _result.extra = _cursor.getString(_cursorIndexOfExtra);
        }
      } else {
        _result = null;
      }
    } catch (Throwable e) {
      _cursor.close();
      _statement.release();
      Tracer.trace(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace();
      Tracer.trace(0);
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
      Tracer.trace();
      Tracer.trace(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.trace(0);
      Tracer.trace();
      Tracer.trace();
      Tracer.trace(0);
      Tracer.trace();
      throw e;
    }
    _cursor.close();
    _statement.release();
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
    Tracer.trace();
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
    Tracer.trace();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    Tracer.trace(0);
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
    // _result is null only when the query returned no rows.
    return _result;
  }

  /**
   * Returns every row as a new list of fresh TableMeta objects. The SELECT has no ORDER BY, so the
   * order is whatever it yields. An empty table gives an empty list, never null.
   */
  @Override
  public List<TableMeta> getAll() {
    Tracer.trace(0);
    Tracer.trace();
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
    Tracer.trace(0);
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
    Tracer.trace(0);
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
    Tracer.trace();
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
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace();
    final String _sql = "SELECT * FROM common_table_registry";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfTableName = CursorUtil.getColumnIndexOrThrow(_cursor, "tableName");
      final int _cursorIndexOfExtraEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "extraEnabled");
      final int _cursorIndexOfOfflineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineEnabled");
      final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmtCreate");
      final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmtModified");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      // Presized from getCount so the list does not grow while filling: 3 rows give capacity 3,
      // then three add calls.
      final List<TableMeta> _result = new ArrayList<TableMeta>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances and tests; on an empty
      // result it is false at once and the list stays empty.
      while(_cursor.moveToNext()) {
        final TableMeta _item;
        _item = new TableMeta();
        // Same per-row mapping as getByTableName, so the two must change together if the columns
        // change.
        if (_cursor.isNull(_cursorIndexOfTableName)) {
          _item.tableName = null;
        } else {
          _item.tableName = _cursor.getString(_cursorIndexOfTableName);
        }
        _item.extraEnabled = _cursor.getInt(_cursorIndexOfExtraEnabled);
        _item.offlineEnabled = _cursor.getInt(_cursorIndexOfOfflineEnabled);
        _item.gmtCreate = _cursor.getLong(_cursorIndexOfGmtCreate);
        _item.gmtModified = _cursor.getLong(_cursorIndexOfGmtModified);
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _item.extra = null;
        } else {
          _item.extra = _cursor.getString(_cursorIndexOfExtra);
        }
        _result.add(_item);
      }
      // Returned from inside try, so the finally block still closes the cursor and releases the
      // statement before the caller gets the list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
