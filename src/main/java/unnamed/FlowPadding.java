/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class FlowPadding {
    private FlowPadding() {
    }

    public static void mark() {
    }

    public static void markValue(int value) {
    }

    public static void pad() {
    }

    public static void padWith(int value) {
    }

    public static void step(int value) {
    }
}
