/*
 * Sensor readings of a time range as the chart asks for them: the readings, the first and last,
 * their mean (midValue), and the range and bucket times the query was made for.
 */
package unnamed;

import java.util.List;

public class QueryResult {
    public long beginTime;
    public long endTime;
    public List<Long> timestamps;
    public List<SensorData> dataList;
    public SensorData firstData;
    public SensorData lastData;
    public float midValue;
}
