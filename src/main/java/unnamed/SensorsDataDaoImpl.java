/*
 * Stores and reads timestamped sensor samples in one SQLite table of three columns: timeStamp,
 * value and dpId. Every operation uses the RoomDatabase handed to the constructor. Inserts and the
 * delete-all write path go through adapter objects built once in the constructor. Their SQL comes
 * from createQuery and their placeholder values from bind. The public methods do no SQL
 * themselves. Each wraps its work in a Callable passed to Single.fromCallable or RxRoom.createFlowable, and the database work
 * happens inside that Callable.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calverex.smart.rnplugin.trctsensorsdbmanager.db.SensorsDataDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * Implements SensorsDataDao. All SQL text is fixed at construction or inside each method, so
 * schema changes mean editing every query string and every cursor read below. SQLite matches table
 * names without regard to case, so `SensorsData` and sensorsData both name the same table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SensorsDataDaoImpl implements SensorsDataDao {
  // The one database handle shared by the adapters, the transactional callables and the cursor
  // queries. It is assigned before anything else so each adapter can be built with it.
  private final RoomDatabase __db;

  // Insertion adapter whose SQL uses INSERT OR ABORT. A row that collides with an existing unique
  // key makes the statement fail rather than overwrite.
  private final EntityInsertionAdapter<SensorsData> __insertionAdapterOfSensorsData;

  // Insertion adapter whose SQL uses INSERT OR REPLACE. This is the one insertAll uses, so a
  // colliding row replaces the stored one instead of failing the batch.
  private final EntityInsertionAdapter<SensorsData> __insertionAdapterOfSensorsData_1;

  // Deletion adapter keyed only on timeStamp; see its bind for what that means for matching rows.
  private final EntityDeletionOrUpdateAdapter<SensorsData> __deletionAdapterOfSensorsData;

  // Holds the parameterless DELETE statement that deleteAll acquires and releases around each run.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds all four adapters eagerly. The SQL strings they return and the bind orders they use
  // must stay consistent with the three columns the cursor readers in getAll and getBetween
  // expect.
  public SensorsDataDaoImpl(RoomDatabase __db) {
    // Must come first: each anonymous adapter below is constructed with __db, and the callables
    // later read this field.
    this.__db = __db;
    // The ABORT-mode inserter. It shares its column list and bind order with the REPLACE-mode
    // inserter below; change both together.
    this.__insertionAdapterOfSensorsData = new EntityInsertionAdapter<SensorsData>(__db) {
      @Override
      public String createQuery() {
        // Placeholders are numbered 1 to 3 in the order timeStamp, value, dpId, and bind fills
        // them by those same numbers.
        return "INSERT OR ABORT INTO `SensorsData` (`timeStamp`,`value`,`dpId`) VALUES"
            + " (?,?,?)";
      }

      // Fills the three placeholders from one entity. The index passed to each call must match the
      // column's position in the INSERT column list.
      @Override
      public void bind(SupportSQLiteStatement statement, SensorsData entity) {
        // Index 1 is timeStamp, the first column named in the INSERT.
        statement.bindLong(1, entity.timeStamp);
        // Index 2 is value. It is the only column bound with bindDouble rather than bindLong, matching the float
        // read back by getFloat in the queries.
        statement.bindDouble(2, entity.value);
        // Index 3 is dpId, read back later with getInt.
        statement.bindLong(3, entity.dpId);
      }
    };
    // The REPLACE-mode inserter used by insertAll. Apart from the conflict clause, its SQL and
    // bind match the ABORT-mode one exactly.
    this.__insertionAdapterOfSensorsData_1 = new EntityInsertionAdapter<SensorsData>(__db) {
      @Override
      public String createQuery() {
        // None of the TRTCDB_Tracer calls receive the statement or entity, so the SQL returned at
        // the end is the same literal on every call.
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        // With OR REPLACE, inserting a sample whose unique key already exists deletes the old row
        // and writes this one. The id returned for it is the new row's.
        return "INSERT OR REPLACE INTO `SensorsData` (`timeStamp`,`value`,`dpId`) VALUES"
            + " (?,?,?)";
      }

      // Same binding as the ABORT-mode adapter: timeStamp at 1, value at 2, dpId at 3. Only these
      // three statement calls touch the statement.
      @Override
      public void bind(SupportSQLiteStatement statement, SensorsData entity) {
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        // Positions must line up with the column list `(timeStamp, value, dpId)` in createQuery
        // above; swapping two indices would silently store values in the wrong columns.
        statement.bindLong(1, entity.timeStamp);
        // value goes through bindDouble, as in the other inserter; timeStamp and dpId go through bindLong.
        statement.bindDouble(2, entity.value);
        // dpId is the last placeholder; no other columns are written, so any further SensorsData
        // fields are never persisted by this adapter.
        statement.bindLong(3, entity.dpId);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
      }
    };
    // Deletes by entity, matching rows on timeStamp alone.
    this.__deletionAdapterOfSensorsData = new EntityDeletionOrUpdateAdapter<SensorsData>(__db) {
      @Override
      public String createQuery() {
        // The SQL returned below has a single placeholder, so bind must fill exactly index 1.
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        // Every stored row whose timeStamp equals the entity's is removed, regardless of value or
        // dpId. For example, deleting an entity with timeStamp 1000 also removes a row (1000, 2.5,
        // 7) even if the entity holds value 9.0 and dpId 3.
        return "DELETE FROM `SensorsData` WHERE `timeStamp` = ?";
      }

      // Binds only the key column; the entity's value and dpId are ignored.
      @Override
      public void bind(SupportSQLiteStatement statement, SensorsData entity) {
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        // Index 1 is the sole placeholder in the DELETE's WHERE clause.
        statement.bindLong(1, entity.timeStamp);
      }
    };
    // Prepared statement for deleteAll. It has no placeholders, so nothing is bound before running
    // it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The SQL has no WHERE clause, so running it empties the table.
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        // Lowercase sensorsData names the same table as `SensorsData` above, since SQLite table
        // names ignore case.
        final String _query = "DELETE FROM sensorsData";
        return _query;
      }
    };
  }

  // Inserts or replaces every sample in the list in one pass and yields the list of ids that
  // insertAndReturnIdsList returns. No SQL runs when this method is called; the work lives in the
  // Callable handed to Single.fromCallable.
  @Override
  public Single<List<Long>> insertAll(final List<SensorsData> list) {
    // The list parameter is final so the anonymous Callable can capture it. Changes made to that
    // same list object before the Callable runs will be seen by it.
    return Single.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // call does nothing with state besides the tracer calls, then delegates to
        // insertAndGetIds.
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        return insertAndGetIds();
      }

      // Runs the insert between beginTransaction() and endTransaction(). setTransactionSuccessful() is called only once the adapter
      // has returned the ids, and endTransaction() runs on both the success and the failure path.
      public List<Long> insertAndGetIds() throws Exception {
        // Assigned only inside the try; if the insert throws, the catch rethrows before this is
        // read.
        final List<Long> _resultIds;
        // Called outside the try, so if it throws, neither G nor j runs for this attempt.
        __db.beginTransaction();
        try {
          // Uses the REPLACE-mode adapter, so duplicates of existing keys overwrite rather than
          // abort. Ids come back as a list of Long from the adapter.
          _resultIds = __insertionAdapterOfSensorsData_1.insertAndReturnIdsList(list);
          // Reached only when the insert above returned normally; a thrown insert skips this call.
          __db.setTransactionSuccessful();
        } catch (Throwable e) {
          // The failure path calls endTransaction without a prior setTransactionSuccessful, then rethrows the same Throwable after the
          // tracer calls.
          __db.endTransaction();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.traceCode(0);
          TRTCDB_Tracer.trace();
          TRTCDB_Tracer.trace();
          // Rethrowing the original Throwable lets the caller of Single see the real failure rather
          // than a wrapped one.
          throw e;
        }
        // The success path calls endTransaction after setTransactionSuccessful, mirroring the catch branch; a finally block would put
        // j on both paths the same way.
        __db.endTransaction();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        // The ids are returned only after endTransaction has run.
        return _resultIds;
      }
    });
  }

  // Removes every row and yields the Integer the delete statement reports. As with insertAll, the
  // SQL runs inside the Callable, not when this method is called.
  @Override
  public Single<Integer> deleteAll() {
    // These tracer calls run on the caller's thread each time deleteAll is invoked, before the
    // Callable is even created.
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    // Raw Single type: the Callable supplies Integer, and the declared return type Single<Integer>
    // relies on the unchecked warning suppressed on the class.
    final Single single = Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Each run of this Callable acquires its own statement from __preparedStmtOfDeleteAll and
        // gives it back before returning.
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.trace();
        TRTCDB_Tracer.traceCode(0);
        TRTCDB_Tracer.traceCode(0);
        // Acquired before beginTransaction() and outside the try, so a failure in acquire leaves nothing to
        // release.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        // Like insertAll, beginTransaction() runs before the try, while endTransaction() is in the finally.
        __db.beginTransaction();
        try {
          // The Integer comes straight from _stmt.executeUpdateDelete(); it is returned from the Callable unchanged,
          // with no check on its value.
          final Integer _result = _stmt.executeUpdateDelete();
          // Only reached when executeUpdateDelete() returns normally, so a failed delete reaches endTransaction() without setTransactionSuccessful()
          // having been called.
          __db.setTransactionSuccessful();
          // The return value is computed before the finally runs, so endTransaction and release still happen
          // after it.
          return _result;
        } finally {
          // Runs on success and failure alike, and always before the statement is released.
          __db.endTransaction();
          // Gives the statement back in every case, including when executeUpdateDelete() throws, so the next
          // deleteAll can acquire it again.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
    // The Callable above holds no state between runs beyond __db and the shared prepared
    // statement, so the same single can run it more than once.
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    // Returns the wrapper built above; deleteAll itself has executed no SQL at this point.
    return single;
  }

  // Builds a Flowable that reads every row of the table as SensorsData objects, in whatever order
  // SQLite returns them (the SQL has no ORDER BY). The statement is prepared here once and reused
  // on each run of the query Callable.
  @Override
  public Flowable<List<SensorsData>> getAll() {
    // Tracer calls run every time getAll is called, before the query statement is built.
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    // No WHERE and no ORDER BY: the whole table, in the order SQLite scans it.
    final String _sql = "SELECT * FROM sensorsData";
    // Built once per getAll call with the count 0, matching the zero placeholders in the SQL. It
    // is captured by the Callable below and released only in that Callable's finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array names the only table read, in the same lowercase spelling the SQL uses;
    // the Callable and array are passed to RxRoom.createFlowable and its result is returned as-is.
    final Flowable flowable = RxRoom.createFlowable(__db, false, new String[]{"sensorsData"},
        new Callable<List<SensorsData>>() {
          // Each run of call does a fresh read, so results are never cached between runs.
          @Override
          public List<SensorsData> call() throws Exception {
            // These tracer calls precede every query run; only queryAll touches the cursor.
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            return queryAll();
          }

          // Turns the cursor into a list. Column positions are resolved once by name before the
          // loop and reused for each row.
          public List<SensorsData> queryAll() throws Exception {
            // Opened outside the try; if DBUtil.query throws, there is no cursor and nothing to close.
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
              // Looking columns up by name means the SELECT * column order does not matter, only
              // the three names.
              final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
              final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
              final int _cursorIndexOfDpId = CursorUtil.getColumnIndexOrThrow(_cursor, "dpId");
              // Sized to getCount so the list does not grow while filling. An empty table yields
              // an empty list, never null.
              final List<SensorsData> _result = new ArrayList<SensorsData>(_cursor.getCount());
              // moveToNext starts before the first row, so the loop visits every row exactly once
              // and ends when it returns false.
              while(_cursor.moveToNext()) {
                final SensorsData _item;
                // A new object per row; entries in the result never share state.
                _item = new SensorsData();
                // timeStamp is read as long, matching the bindLong binding at insert.
                _item.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                // value is read as float; it is the only column written with bindDouble.
                _item.value = _cursor.getFloat(_cursorIndexOfValue);
                // dpId is read as int; a stored value outside the int range would not round-trip.
                _item.dpId = _cursor.getInt(_cursorIndexOfDpId);
                _result.add(_item);
              }
              // Returned while the cursor is still open; the finally closes it right after, which
              // is fine because every row has been copied into plain objects.
              return _result;
            } finally {
              // Runs on both normal return and exceptions thrown while reading, so no cursor leaks
              // from a failed mapping.
              _cursor.close();
            }
          }

          // Releases the shared statement only when this Callable is finalized, which Java runs at
          // an unspecified time after it becomes unreachable. Until then every query run reuses
          // the same _statement.
          @Override
          protected void finalize() {
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            // The one non-tracer action here; releasing the statement earlier would break later
            // runs of call that still use it.
            _statement.release();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
          }
        });
    // Tracer calls run after the Flowable is built and before it is returned; they have no access to
    // it.
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    // Returned unchanged; no query has run yet when this method returns.
    return flowable;
  }

  // Like getAll, but limited to rows whose timeStamp lies within [dt1, dt2]. Both bounds are bound
  // into the statement once here, so every later run of the Callable reuses the same range.
  @Override
  public Flowable<List<SensorsData>> getBetween(long dt1, long dt2) {
    // Tracer calls run on each getBetween call, before the statement is built.
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    // SQL BETWEEN includes both ends: with dt1 = 100 and dt2 = 200, rows stamped 100, 150 and 200
    // are returned and 201 is not. If dt1 is greater than dt2 the condition matches nothing and
    // the list is empty.
    final String _sql = "SELECT * FROM  sensorsData where timeStamp between ? and ?";
    // The count 2 matches the two placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Placeholder numbering starts at 1, not 0.
    int _argIndex = 1;
    // The first placeholder is the lower bound of BETWEEN, so dt1 must be the earlier time.
    _statement.bindLong(_argIndex, dt1);
    // The second placeholder is the upper bound.
    _argIndex = 2;
    // dt2 fills it; values are fixed now, and later runs of the Callable cannot change the range.
    _statement.bindLong(_argIndex, dt2);
    // Same table-name array as getAll, so the same RxRoom.createFlowable call shape applies to both queries.
    final Flowable flowable = RxRoom.createFlowable(__db, false, new String[]{"sensorsData"},
        new Callable<List<SensorsData>>() {
          // Each run re-executes the bounded query with the bound range captured above.
          @Override
          public List<SensorsData> call() throws Exception {
            // These tracer calls precede every query run; only queryBetween touches the cursor.
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            return queryBetween();
          }

          // Same cursor-to-list mapping as queryAll. It closes the cursor in the catch before
          // rethrowing, and after the try on success, instead of using a finally block.
          public List<SensorsData> queryBetween() throws Exception {
            // Tracer calls run before the cursor is opened; an exception here leaves no cursor to
            // close.
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            // Opened before the try, so a failure inside DBUtil.query skips both close calls below.
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            // Declared outside the try so the success path can return it after the cursor is
            // closed.
            final List<SensorsData> _result;
            // Any Throwable from column lookup or row reading goes to the catch, which closes the
            // cursor.
            try {
              // Indices are looked up once by name and reused for every row, as in queryAll.
              final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
              final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
              final int _cursorIndexOfDpId = CursorUtil.getColumnIndexOrThrow(_cursor, "dpId");
              // Preallocated to getCount; zero matching rows gives an empty list.
              _result = new ArrayList<SensorsData>(_cursor.getCount());
              // Each row becomes a new SensorsData with timeStamp as long, value as float and dpId
              // as int, the same mapping queryAll uses.
              while(_cursor.moveToNext()) {
                final SensorsData _item;
                _item = new SensorsData();
                _item.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                _item.value = _cursor.getFloat(_cursorIndexOfValue);
                _item.dpId = _cursor.getInt(_cursorIndexOfDpId);
                _result.add(_item);
              }
            } catch (Throwable e) {
              // Closes before the tracer calls and the rethrow so the cursor does not stay open on
              // failure.
              _cursor.close();
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.trace();
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.traceCode(0);
              TRTCDB_Tracer.trace();
              // The original Throwable propagates unchanged to the code running this Callable.
              throw e;
            }
            // Success-path close; together with the catch branch, the cursor is closed exactly
            // once on every path after it was opened.
            _cursor.close();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            // The list is complete and detached from the now-closed cursor.
            return _result;
          }

          // As in getAll, the range-bound statement is released only when this Callable is
          // finalized, so it stays held until then.
          @Override
          protected void finalize() {
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            // Releasing here frees the statement that carries the dt1 and dt2 bindings; nothing
            // else releases it.
            _statement.release();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.traceCode(0);
            TRTCDB_Tracer.trace();
          }
        });
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    // Returned without having run the query; no rows are read until the Callable runs.
    return flowable;
  }

  // Reports no converter classes, since every column shown here is mapped straight to a long,
  // float or int. Collections.emptyList is immutable, so callers must not add to the result.
  public static List<Class<?>> getRequiredConverters() {
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.traceCode(0);
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.trace();
    TRTCDB_Tracer.traceCode(0);
    // The same shared empty-list instance is returned on every call.
    return Collections.emptyList();
  }
}
