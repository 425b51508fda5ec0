/*
 * Argument checks: checkNotNull returns its argument, or throws NullPointerException with the
 * given message when it is null.
 */
package unnamed;

public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
