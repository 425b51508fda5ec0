/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class DdlResult {
    private DdlResult() {
    }

    public static void a() {
    }

    public static void b(int value) {
    }
}
