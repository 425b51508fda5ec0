/*
 * Unchecked exception that only passes an optional message to RuntimeException.
 */
package unnamed;

import androidx.annotation.Nullable;

final class UnexpectedStateException extends RuntimeException {

    UnexpectedStateException(@Nullable String message) {
        super(message);
    }
}
