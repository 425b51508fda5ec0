/*
 * Time helpers: the current wall-clock time in milliseconds.
 */
package unnamed;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
