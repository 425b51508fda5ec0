/*
 * The RN sensors plug-in's database (Room).
 */
package com.calverex.smart.rnplugin.trctsensorsdbmanager.db;

import androidx.room.RoomDatabase;

public abstract class SensorsDataBase extends RoomDatabase {
    public abstract SensorsDataDao sensorsDataDao();
}
