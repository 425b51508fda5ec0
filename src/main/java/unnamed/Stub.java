/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class Stub {
    private Stub() {
    }

    public static void skip(int value) {
    }

    public static void step() {
    }
}
