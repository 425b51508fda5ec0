/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class Noise {
    private Noise() {
    }

    public static void mark(int value) {
    }

    public static void tick() {
    }
}
