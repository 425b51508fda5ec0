/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class FlowGuard {
    private FlowGuard() {
    }

    public static void enter() {
    }

    public static void mark(int value) {
    }

    public static void step() {
    }

    public static void step(int value) {
    }
}
