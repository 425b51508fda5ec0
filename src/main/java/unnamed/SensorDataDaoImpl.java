/*
 * Persists and queries sensor readings in three SQLite tables through Room: raw samples in
 * SENSOR_DATA, per-day rollups in SENSOR_DAY_DATA, and start/end spans in sensor_data_record. The
 * constructor builds insert adapters and delete statements once and reuses them for every call.
 * Writes and the inherited composite operations (clearAll, queryAggregate, insertAll) run inside a
 * transaction on the shared database, so a multi-step operation commits as a whole or not at all.
 * Reads bind the range bounds, run the query, map cursor columns onto entity fields and always
 * close the cursor and release the statement.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SensorDataDaoImpl extends SensorDao {
  /**
   * Every adapter, shared statement and query in this class runs against this one database, and
   * its transaction methods frame each write.
   */
  private final RoomDatabase __db;
  /**
   * Writes one SensorData per row, with value.source stored in the `from` column.
   */
  private final EntityInsertionAdapter<SensorData> __insertionAdapterOfSensorData;

  private final EntityInsertionAdapter<SensorDataRecord> __insertionAdapterOfSensorDataRecord;

  private final EntityInsertionAdapter<SensorDayData> __insertionAdapterOfSensorDayData;

  /**
   * The three shared delete statements each clear one whole table with no WHERE clause.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSensorData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDayData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRecords;

  public SensorDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a record that conflicts on a key overwrites the stored row instead
    // of throwing.
    this.__insertionAdapterOfSensorDataRecord = new EntityInsertionAdapter<SensorDataRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `sensor_data_record` (`startTime`,`endTime`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SensorDataRecord value) {
        stmt.bindLong(1, value.getStartTime());
        stmt.bindLong(2, value.getEndTime());
      }
    };
    this.__insertionAdapterOfSensorData = new EntityInsertionAdapter<SensorData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SENSOR_DATA` (`timestamp`,`value`,`from`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SensorData value) {
        stmt.bindLong(1, value.timestamp);
        stmt.bindDouble(2, value.value);
        stmt.bindLong(3, value.source);
      }
    };
    this.__insertionAdapterOfSensorDayData = new EntityInsertionAdapter<SensorDayData>(__db) {
      @Override
      public String createQuery() {
        // Columns are bound in the order they are listed here, so a new column must be added to
        // both this list and bind() at the same position.
        return "INSERT OR REPLACE INTO `SENSOR_DAY_DATA` (`timestamp`,`min_value`,`min_timestamp`,`max_value`,`max_timestamp`,`total_value`,`total_count`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SensorDayData value) {
        stmt.bindLong(1, value.timestamp);
        stmt.bindDouble(2, value.minValue);
        stmt.bindLong(3, value.minTimestamp);
        stmt.bindDouble(4, value.maxValue);
        stmt.bindLong(5, value.maxTimestamp);
        stmt.bindDouble(6, value.totalValue);
        stmt.bindLong(7, value.totalCount);
      }
    };
    this.__preparedStmtOfDeleteSensorData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from sensor_data";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDayData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from sensor_day_data";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from sensor_data_record";
        return _query;
      }
    };
  }

  @Override
  public void clearAll() {
    // Whatever the inherited clearAll does runs in one transaction, so if it throws partway, none
    // of its deletes are kept.
    __db.beginTransaction();
    try {
      super.clearAll();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSensorData() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, and release in the finally block returns it
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSensorData.acquire();
    __db.beginTransaction();
    try {
      // The row count that executeUpdateDelete returns is discarded, so callers cannot tell how
      // many rows were removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSensorData.release(_stmt);
    }
  }

  @Override
  public void deleteRecords() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecords.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRecords.release(_stmt);
    }
  }

  @Override
  public void deleteDayData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDayData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDayData.release(_stmt);
    }
  }

  @Override
  public QueryResult queryAggregate(long start, long end, List<Long> days) {
    // Wrapping the inherited aggregate in one transaction lets its several reads see the same
    // state of the tables.
    __db.beginTransaction();
    try {
      QueryResult _result = super.queryAggregate(start, end, days);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SumCount sumSensorValues(long s, long e) {
    // The range is half-open: s=100, e=200 counts a sample at 100 but not one at 200. count(value)
    // skips NULL values.
    final String _sql = "select sum(value) as sum, count(value) as count from sensor_data where timestamp >= ? and timestamp < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, s);
    _argIndex = 2;
    _statement.bindLong(_argIndex, e);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final SumCount _result;
      // An aggregate with no GROUP BY yields one row even when nothing matches, so that row holds
      // a NULL sum and a count of 0 rather than producing no row.
      if(_cursor.moveToFirst()) {
        _result = new SumCount();
        // The SQL sum is read with getFloat, so a large total loses precision when narrowed to
        // float.
        _result.sum = _cursor.getFloat(0);
        _result.count = _cursor.getLong(1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SumCount sumDayValues(long s, long e) {
    // Sums the stored daily totals instead of the raw samples, so the result matches
    // sumSensorValues only when the day rows already cover that range.
    final String _sql = "select sum(total_value) as sum, sum(total_count) as count from sensor_day_data where timestamp >= ? and timestamp < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, s);
    _argIndex = 2;
    _statement.bindLong(_argIndex, e);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final SumCount _result;
      if(_cursor.moveToFirst()) {
        _result = new SumCount();
        _result.sum = _cursor.getFloat(0);
        _result.count = _cursor.getLong(1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long getLatestTimestamp() {
    // max() over an empty table gives one row holding NULL, which the isNull check below turns
    // into a null Long.
    final String _sql = "select max(timestamp) from sensor_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // A caller must handle null, which means the table has no timestamp yet.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long sumDayCount(long s, long e) {
    // Uses the same half-open range as sumDayValues but returns only the count, as a primitive
    // long.
    final String _sql = "SELECT sum(total_count) FROM sensor_day_data WHERE timestamp >= ? and timestamp < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, s);
    _argIndex = 2;
    _statement.bindLong(_argIndex, e);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // Reached only if the cursor has no row at all. An aggregate over no matching days still
        // returns one row, holding NULL.
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> insertSensorData(List<SensorData> sensorData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The ids come back in the same order as the input list. Replacing a conflicting row still
      // yields an id for it.
      List<Long> _result = __insertionAdapterOfSensorData.insertAndReturnIdsList(sensorData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(List<SensorData> sensorData, List<SensorDayData> dayData) {
    // The inherited insertAll runs inside this transaction, so its sample and day-data writes
    // commit together.
    __db.beginTransaction();
    try {
      List<Long> _result = super.insertAll(sensorData, dayData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRecord(SensorDataRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the record adapter, so a record with the same key as a stored one replaces it.
      __insertionAdapterOfSensorDataRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertDayData(List<SensorDayData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfSensorDayData.insertAndReturnIdsList(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The caller builds and owns the query, so only the cursor is closed here. The statement is
   * never released.
   */
  @Override
  public List<SensorData> rawQuery(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // getCount sizes the list up front. Rows are then mapped by name through readSensorData, so
      // a projection may leave out columns.
      final List<SensorData> _result = new ArrayList<SensorData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SensorData _item = readSensorData(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public List<SensorData> getSensorDataWithMax(long s, long e) {
    // In SQLite, bare columns selected next to max() or min() come from the row that holds that
    // extreme. So the two UNION ALL branches return the sample at the maximum and then the one at
    // the minimum, each with its timestamp and source.
    final String _sql = "select *, max(value) as value from sensor_data where timestamp >= ? and timestamp < ? union all select *, min(value) as value from sensor_data where timestamp >= ? and timestamp < ?";
    // Four placeholders, because each branch of the union binds its own s and e.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, s);
    _argIndex = 2;
    _statement.bindLong(_argIndex, e);
    _argIndex = 3;
    _statement.bindLong(_argIndex, s);
    _argIndex = 4;
    _statement.bindLong(_argIndex, e);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      // Both lookups use the same name "value", so they resolve through the same index search.
      final int _cursorIndexOfValue_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final List<SensorData> _result = new ArrayList<SensorData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SensorData _item=new SensorData();
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.value = _cursor.getFloat(_cursorIndexOfValue);
        _item.source = _cursor.getInt(_cursorIndexOfSource);
        // the aggregated column is named like the entity column and overrides it
        _item.value = _cursor.getFloat(_cursorIndexOfValue_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SensorDayData> getDayDataWithMax(long s, long e) {
    // Column names of a UNION ALL come from the first SELECT. In the second row, the trailing
    // aliased column carries min(min_value) but is still named max_value.
    final String _sql = "select *, max(max_value) as max_value from sensor_day_data where timestamp >= ? and timestamp < ? union all select *, min(min_value) as min_value from sensor_day_data where timestamp >= ? and timestamp < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, s);
    _argIndex = 2;
    _statement.bindLong(_argIndex, e);
    _argIndex = 3;
    _statement.bindLong(_argIndex, s);
    _argIndex = 4;
    _statement.bindLong(_argIndex, e);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfMinValue = CursorUtil.getColumnIndexOrThrow(_cursor, "min_value");
      final int _cursorIndexOfMinTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "min_timestamp");
      final int _cursorIndexOfMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "max_value");
      final int _cursorIndexOfMaxTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "max_timestamp");
      final int _cursorIndexOfTotalValue = CursorUtil.getColumnIndexOrThrow(_cursor, "total_value");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_count");
      // Looked up by the same name as the plain max_value column, so the assignment below refills
      // maxValue from whichever index this search returns.
      final int _cursorIndexOfMaxValue_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "max_value");
      final List<SensorDayData> _result = new ArrayList<SensorDayData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SensorDayData _item=new SensorDayData();
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.minValue = _cursor.getFloat(_cursorIndexOfMinValue);
        _item.minTimestamp = _cursor.getLong(_cursorIndexOfMinTimestamp);
        _item.maxValue = _cursor.getFloat(_cursorIndexOfMaxValue);
        _item.maxTimestamp = _cursor.getLong(_cursorIndexOfMaxTimestamp);
        _item.totalValue = _cursor.getFloat(_cursorIndexOfTotalValue);
        // total_count is read as an int here, while sumDayCount sums it as a long.
        _item.totalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        _item.maxValue = _cursor.getFloat(_cursorIndexOfMaxValue_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SensorData> getSensorDataByRange(long s, long e) {
    // BETWEEN includes both ends, unlike the half-open sums: s=100, e=200 returns samples at both
    // 100 and 200. Only rows whose `from` is 1 or 2 are kept.
    final String _sql = "SELECT * FROM sensor_data WHERE timestamp between ? and ? and (`from` == 1 or `from` == 2)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, s);
    _argIndex = 2;
    _statement.bindLong(_argIndex, e);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final List<SensorData> _result = new ArrayList<SensorData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SensorData _item=new SensorData();
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.value = _cursor.getFloat(_cursorIndexOfValue);
        _item.source = _cursor.getInt(_cursorIndexOfSource);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer hasRecord(long s, long e) {
    // A match needs both startTime and endTime to be exactly equal. A span that only overlaps the
    // stored one does not count.
    final String _sql = "select 1 from sensor_data_record where startTime == ? and endTime == ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, s);
    _argIndex = 2;
    _statement.bindLong(_argIndex, e);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // There is no aggregate and the limit is 1, so the result is 1 when a record exists and null
      // otherwise. It is never 0.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * getColumnIndex returns -1 for a column the query did not select. That field then keeps
   * whatever value SensorData's constructor gave it, rather than the method throwing.
   */
  private SensorData readSensorData(Cursor cursor) {
    final int _cursorIndexOfTimestamp = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfValue = cursor.getColumnIndex("value");
    final int _cursorIndexOfSource = cursor.getColumnIndex("from");
    final SensorData _item=new SensorData();
    if (_cursorIndexOfTimestamp != -1) {
      _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
    }
    if (_cursorIndexOfValue != -1) {
      _item.value = cursor.getFloat(_cursorIndexOfValue);
    }
    if (_cursorIndexOfSource != -1) {
      _item.source = cursor.getInt(_cursorIndexOfSource);
    }
    return _item;
  }

  /**
   * No type converters are used, because every bound or read field is a primitive long, double,
   * float or int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
