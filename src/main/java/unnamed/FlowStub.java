/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class FlowStub {
    private FlowStub() {
    }

    public static void enter() {
    }

    public static void step(int value) {
    }
}
