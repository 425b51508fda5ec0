/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class Padding {
    private Padding() {
    }

    public static void mark() {
    }

    public static void mark(int value) {
    }

    public static void markWith(int value) {
    }

    public static void pad() {
    }

    public static void padWith(int value) {
    }

    public static void pulse() {
    }

    public static void pulseWith(int value) {
    }

    public static void run() {
    }

    public static void runWith(int value) {
    }

    public static void tick() {
    }

    public static void tock(int value) {
    }
}
