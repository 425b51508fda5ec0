/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class TracingKt {
    private TracingKt() {
    }

    public static void trace() {
    }

    public static void traceLevel(int value) {
    }
}
