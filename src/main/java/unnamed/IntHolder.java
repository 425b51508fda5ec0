/*
 * Wraps one int that is set in the constructor and has no setter.
 */
package unnamed;

public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
