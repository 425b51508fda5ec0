/*
 * A span [startTime, endTime] whose readings have been loaded into the store.
 */
package unnamed;

public class SensorDataRecord {
    private final long startTime;
    private final long endTime;

    public SensorDataRecord(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
