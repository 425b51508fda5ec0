/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class Probe {
    private Probe() {
    }

    public static void hit() {
    }

    public static void mark(int value) {
    }

    public static void ping() {
    }

    public static void step(int value) {
    }
}
