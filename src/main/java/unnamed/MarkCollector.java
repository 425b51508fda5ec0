/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class MarkCollector {
    private MarkCollector() {
    }

    public static void mark() {
    }

    public static void mark(int value) {
    }
}
