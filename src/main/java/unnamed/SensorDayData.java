/*
 * One day's rollup of sensor readings: the lowest and highest value with their times, and the sum
 * and count of the day's values.
 */
package unnamed;

public class SensorDayData {
    public long timestamp;
    public float minValue;
    public long minTimestamp;
    public float maxValue;
    public long maxTimestamp;
    public float totalValue;
    public int totalCount;
}
