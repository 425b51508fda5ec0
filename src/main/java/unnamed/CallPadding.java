/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class CallPadding {
    private CallPadding() {
    }

    public static void pad() {
    }

    public static void padWith(int value) {
    }

    public static void skip(int value) {
    }

    public static void step() {
    }
}
