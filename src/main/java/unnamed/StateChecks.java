/*
 * Guards a call on the state of its object: a false condition throws IllegalStateException with
 * the given message.
 */
package unnamed;

public final class StateChecks {

    private StateChecks() {
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
