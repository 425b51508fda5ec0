/*
 * The health module's database (Room), one per app: the health devices' users.
 */
package com.calverex.smart.health;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import unnamed.ServiceLocator;

public abstract class HealthDataBase extends RoomDatabase {
    /**
     * The field is volatile so that a thread reading it outside the lock sees a fully built
     * database and never a partly built one.
     */
    private static volatile HealthDataBase instance;

    /**
     * This uses double-checked locking, so concurrent first callers build exactly one Room
     * database from the app context.
     */
    public static HealthDataBase getInstance() {
        if (instance == null) {
            synchronized (HealthDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(ServiceLocator.getAppContext(), HealthDataBase.class, "health_data.db").build();
                }
            }
        }
        return instance;
    }

    public abstract UserInfoDao userInfoDao();
}
