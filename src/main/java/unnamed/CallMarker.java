/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class CallMarker {
    private CallMarker() {
    }

    public static void mark() {
    }

    public static void markWith(int value) {
    }
}
