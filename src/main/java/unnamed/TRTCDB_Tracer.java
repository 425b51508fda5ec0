/*
 * Marker calls placed through the project's code. They record nothing and compute nothing.
 */
package unnamed;

public final class TRTCDB_Tracer {
    private TRTCDB_Tracer() {
    }

    public static void trace() {
    }

    public static void traceCode(int value) {
    }
}
