/*
 * A failed outcome; ThrowableError carries the throwable that caused it.
 */
package unnamed;

public abstract class ErrorResult {
    public static class ThrowableError extends ErrorResult {
        private final Throwable throwable;

        public ThrowableError(Throwable throwable) {
            this.throwable = throwable;
        }

        public Throwable getThrowable() {
            return throwable;
        }
    }
}
