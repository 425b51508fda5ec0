/*
 * SensorDataBase as Room's annotation processor would generate it (written out: the build runs no
 * processor): the three tables and the first commit's DAO implementation.
 */
package unnamed;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Opens the sensor store's SQLite database at schema version 1 with three tables: SENSOR_DATA
 * keyed by reading timestamp, SENSOR_DAY_DATA keyed by day timestamp, and sensor_data_record keyed
 * by the pair of startTime and endTime. The same TABLES list feeds the open helper, the
 * invalidation tracker and clearAllTables, and one DAO is made on first request and then shared.
 */
public final class SensorDataBase_Impl extends SensorDataBase {
    /**
     * These names must match the table names in the CREATE statements below, because the tracker
     * and the table clearing find tables by them.
     */
    private static final String[] TABLES = {"SENSOR_DATA", "SENSOR_DAY_DATA", "sensor_data_record"};
    private volatile SensorDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return new PlainRoomDelegate(1, TABLES,
                "CREATE TABLE IF NOT EXISTS `SENSOR_DATA` (`timestamp` INTEGER NOT NULL, `value` REAL NOT NULL, `from` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))",
                "CREATE TABLE IF NOT EXISTS `SENSOR_DAY_DATA` (`timestamp` INTEGER NOT NULL, `min_value` REAL NOT NULL, `min_timestamp` INTEGER NOT NULL, `max_value` REAL NOT NULL, `max_timestamp` INTEGER NOT NULL, `total_value` REAL NOT NULL, `total_count` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))",
                "CREATE TABLE IF NOT EXISTS `sensor_data_record` (`startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, PRIMARY KEY(`startTime`, `endTime`))") {
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the opened database on the Room base and starts change tracking on it,
                // which observers of these tables need.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }.openHelper(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        PlainRoomDelegate.clearAllTables(this, TABLES);
    }

    @Override
    public synchronized SensorDao sensorDao() {
        if (dao == null) {
            dao = new SensorDataDaoImpl(this);
        }
        return dao;
    }
}
