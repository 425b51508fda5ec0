/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class Guard {
    private Guard() {
    }

    public static void check() {
    }

    public static void checkCode(int value) {
    }
}
