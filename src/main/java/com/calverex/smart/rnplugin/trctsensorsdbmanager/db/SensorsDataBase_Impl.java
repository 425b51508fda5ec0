/*
 * SensorsDataBase as Room's annotation processor would generate it (written out: the build runs no
 * processor): the SensorsData table and the first commit's DAO implementation.
 */
package com.calverex.smart.rnplugin.trctsensorsdbmanager.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import unnamed.PlainRoomDelegate;
import unnamed.SensorsDataDaoImpl;

public final class SensorsDataBase_Impl extends SensorsDataBase {
    /**
     * The only table; the open helper, the invalidation tracker and clearAllTables all use this
     * one array, so a new table must be added here.
     */
    private static final String[] TABLES = {"SensorsData"};
    private volatile SensorsDataDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1; timeStamp is the primary key, so the table holds at most one sample
        // per timestamp.
        return new PlainRoomDelegate(1, TABLES,
                "CREATE TABLE IF NOT EXISTS `SensorsData` (`timeStamp` INTEGER NOT NULL, `value` REAL NOT NULL, `dpId` INTEGER NOT NULL, PRIMARY KEY(`timeStamp`))") {
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the open database and starts invalidation tracking, so the DAO's Flowable
                // queries can learn of table changes.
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
        // Empties every table listed in TABLES.
        PlainRoomDelegate.clearAllTables(this, TABLES);
    }

    /**
     * Synchronized lazy creation gives one DAO per database instance.
     */
    @Override
    public synchronized SensorsDataDao sensorsDataDao() {
        if (dao == null) {
            dao = new SensorsDataDaoImpl(this);
        }
        return dao;
    }
}
