/*
 * Stand-in for the Matter controller SDK's read report: one attribute's decoded value.
 */
package chip.devicecontroller.model;

public final class AttributeState {
    private final Object value;

    public AttributeState(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
