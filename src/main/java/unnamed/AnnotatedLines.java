/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class AnnotatedLines {
    private AnnotatedLines() {
    }

    public static void step() {
    }

    public static void stepBy(int value) {
    }
}
