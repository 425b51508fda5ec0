/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class ObfuscationNoise {
    private ObfuscationNoise() {
    }

    public static void pulse() {
    }

    public static void step(int value) {
    }
}
