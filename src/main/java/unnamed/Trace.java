/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class Trace {
    private Trace() {
    }

    /** The tag that the mini-app resource checks log under. */
    public static String getLogTag() {
        return "MiniApp";
    }

    public static void mark(int value) {
    }

    public static void tick() {
    }
}
