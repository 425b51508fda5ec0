/*
 * A video encoder's colour data space: its standard, transfer function and range.
 */
package unnamed;

abstract class DataSpace {
    public abstract int getStandard();

    public abstract int getTransfer();

    public abstract int getRange();
}
