/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class Pinter {
    private Pinter() {
    }

    public static void pulse(int value) {
    }

    public static void tick() {
    }
}
