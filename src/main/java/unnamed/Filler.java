/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class Filler {
    private Filler() {
    }

    public static void mark(int value) {
    }

    public static void pad() {
    }

    public static void padBy(int value) {
    }

    public static void padWith(int value) {
    }

    public static void skip(int value) {
    }

    public static void step() {
    }

    public static void tick() {
    }

    public static void tock(int value) {
    }

    public static void touch() {
    }

    public static void touch(int value) {
    }
}
