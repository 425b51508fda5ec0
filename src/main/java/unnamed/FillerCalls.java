/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class FillerCalls {
    private FillerCalls() {
    }

    public static void run() {
    }

    public static void runWith(int value) {
    }
}
