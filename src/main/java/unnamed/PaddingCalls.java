/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class PaddingCalls {
    private PaddingCalls() {
    }

    public static void tick() {
    }

    public static void tock(int value) {
    }
}
