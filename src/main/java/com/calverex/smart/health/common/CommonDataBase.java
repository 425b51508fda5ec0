/*
 * The health module's common-data database (Room): the index of which user's and device's data
 * tables exist (common_data_index) and the registry of those tables (common_table_registry). Its
 * tasks (row updates) run on Room's query executor.
 */
package com.calverex.smart.health.common;

import androidx.room.RoomDatabase;

import com.calverex.smart.health.common.index.CommonDataIndexDao;
import com.calverex.smart.health.common.registry.TableRegistryDao;

public abstract class CommonDataBase extends RoomDatabase {
    public abstract CommonDataIndexDao commonDataIndexDao();

    public abstract TableRegistryDao tableMetaDao();

    public void runTask(Runnable task) {
        getQueryExecutor().execute(task);
    }
}
