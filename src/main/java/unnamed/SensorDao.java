/*
 * Room DAO of the sensor store: raw readings (SENSOR_DATA), day rollups (SENSOR_DAY_DATA) and the
 * spans already loaded (sensor_data_record). Its composite operations are written here; the
 * generated SensorDataDaoImpl runs each in one transaction.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

public abstract class SensorDao {
    public abstract void deleteSensorData();

    public abstract void deleteRecords();

    public abstract void deleteDayData();

    public abstract SumCount sumSensorValues(long s, long e);

    public abstract SumCount sumDayValues(long s, long e);

    public abstract Long getLatestTimestamp();

    public abstract long sumDayCount(long s, long e);

    public abstract List<Long> insertSensorData(List<SensorData> sensorData);

    public abstract void insertRecord(SensorDataRecord record);

    public abstract List<Long> insertDayData(List<SensorDayData> data);

    public abstract List<SensorData> rawQuery(SupportSQLiteQuery query);

    public abstract List<SensorData> getSensorDataWithMax(long s, long e);

    public abstract List<SensorDayData> getDayDataWithMax(long s, long e);

    public abstract List<SensorData> getSensorDataByRange(long s, long e);

    public abstract Integer hasRecord(long s, long e);

    public void clearAll() {
        deleteSensorData();
        deleteDayData();
        deleteRecords();
    }

    /** Readings of [start, end] with the first, the last and their mean; days are the chart's buckets. */
    public QueryResult queryAggregate(long start, long end, List<Long> days) {
        QueryResult result = new QueryResult();
        result.beginTime = start;
        result.endTime = end;
        result.timestamps = days;
        result.dataList = new ArrayList<>(getSensorDataByRange(start, end));
        if (!result.dataList.isEmpty()) {
            result.firstData = result.dataList.get(0);
            result.lastData = result.dataList.get(result.dataList.size() - 1);
            float sum = 0;
            for (SensorData data : result.dataList) {
                sum += data.value;
            }
            result.midValue = sum / result.dataList.size();
        }
        return result;
    }

    /** Stores readings and day rollups together; returns the readings' row ids. */
    public List<Long> insertAll(List<SensorData> sensorData, List<SensorDayData> dayData) {
        List<Long> ids = insertSensorData(sensorData);
        insertDayData(dayData);
        return ids;
    }
}
