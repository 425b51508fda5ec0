/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class FlowMarker {
    private FlowMarker() {
    }

    public static void mark() {
    }

    public static void mark(int value) {
    }
}
