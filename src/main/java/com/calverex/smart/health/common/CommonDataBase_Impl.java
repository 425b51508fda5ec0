/*
 * CommonDataBase as Room's annotation processor would generate it (written out: the build runs no
 * processor): the two tables' schema and the first commit's DAO implementations.
 */
package com.calverex.smart.health.common;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calverex.smart.health.common.index.CommonDataIndexDao;
import com.calverex.smart.health.common.registry.TableRegistryDao;

import unnamed.CommonDataIndexDaoImpl;
import unnamed.PlainRoomDelegate;
import unnamed.TableRegistryDaoImpl;

/**
 * Concrete CommonDataBase: it creates common_data_index and common_table_registry at schema
 * version 1 and tracks both tables for invalidation. Each of its two DAOs is built lazily, once
 * per database instance, under the instance lock.
 */
public final class CommonDataBase_Impl extends CommonDataBase {
    private static final String[] TABLES = {"common_data_index", "common_table_registry"};
    private volatile CommonDataIndexDao indexDao;
    private volatile TableRegistryDao registryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // In common_data_index, every row gets an autoincrement id and must have a gmt_modified
        // value. common_table_registry is keyed by tableName, so two entries with one name collide
        // on the primary key, and its two flag columns are stored as non-null integers.
        return new PlainRoomDelegate(1, TABLES,
                "CREATE TABLE IF NOT EXISTS `common_data_index` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` TEXT, `dev_id` TEXT, `table_name` TEXT, `gmt_modified` INTEGER NOT NULL)",
                "CREATE TABLE IF NOT EXISTS `common_table_registry` (`tableName` TEXT NOT NULL, `extraEnabled` INTEGER NOT NULL, `offlineEnabled` INTEGER NOT NULL, `gmtCreate` INTEGER NOT NULL, `gmtModified` INTEGER NOT NULL, `extra` TEXT, PRIMARY KEY(`tableName`))") {
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // onOpen keeps the opened database and starts invalidation tracking on it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }.openHelper(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The tracker gets the same TABLES array as the schema, so observers of either table are
        // notified of changes.
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        PlainRoomDelegate.clearAllTables(this, TABLES);
    }

    /**
     * Both DAO getters lock the same instance, so creating one DAO briefly blocks a caller of the
     * other.
     */
    @Override
    public synchronized CommonDataIndexDao commonDataIndexDao() {
        if (indexDao == null) {
            indexDao = new CommonDataIndexDaoImpl(this);
        }
        return indexDao;
    }

    @Override
    public synchronized TableRegistryDao tableMetaDao() {
        if (registryDao == null) {
            registryDao = new TableRegistryDaoImpl(this);
        }
        return registryDao;
    }
}
