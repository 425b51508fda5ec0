/*
 * HealthDataBase as Room's annotation processor would generate it (written out: the build runs no
 * processor).
 */
package com.calverex.smart.health;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import unnamed.PlainRoomDelegate;

/**
 * Concrete HealthDataBase: it opens the user_info schema at version 1, ties Room's invalidation
 * tracking to that table, and creates the user DAO lazily, once per database instance.
 */
public final class HealthDataBase_Impl extends HealthDataBase {
    private static final String[] TABLES = {"user_info"};
    private volatile UserInfoDao userInfoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The IF NOT EXISTS clause lets an existing database file open without error, and id is
        // the only column that cannot be null.
        return new PlainRoomDelegate(1, TABLES,
                "CREATE TABLE IF NOT EXISTS `user_info` (`id` TEXT NOT NULL, `devId` TEXT, `extInfo` TEXT, PRIMARY KEY(`id`))") {
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // onOpen keeps the opened database and starts invalidation tracking on it, so
                // change notifications work once the file is open.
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

    /**
     * The synchronized null check hands every caller the same UserInfoDao_Impl, even on a
     * concurrent first call.
     */
    @Override
    public synchronized UserInfoDao userInfoDao() {
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao_Impl(this);
        }
        return userInfoDao;
    }
}
