/*
 * The sensor store's database (Room): raw readings, day rollups and loaded spans.
 */
package unnamed;

import androidx.room.RoomDatabase;

public abstract class SensorDataBase extends RoomDatabase {
    public abstract SensorDao sensorDao();
}
