/*
 * One raw sensor reading: value at timestamp, and where it came from (column `from`: 1 or 2 for
 * the sources that range queries return).
 */
package unnamed;

public class SensorData {
    public long timestamp;
    public float value;
    public int source;
}
