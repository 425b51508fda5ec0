/*
 * One sample of the RN sensors plug-in: the data point dpId's value at timeStamp.
 */
package unnamed;

public class SensorsData {
    public long timeStamp;
    public float value;
    public int dpId;
}
