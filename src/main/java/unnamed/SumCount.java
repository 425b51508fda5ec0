/*
 * A sum of sensor values and how many values it holds.
 */
package unnamed;

public class SumCount {
    public float sum;
    public long count;
}
