/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class CallTrace {
    private CallTrace() {
    }

    public static void mark() {
    }

    public static void step(int value) {
    }
}
