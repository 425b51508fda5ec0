/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class LegacyUtils {
    private LegacyUtils() {
    }

    public static void tick() {
    }

    public static void tickBy(int value) {
    }
}
