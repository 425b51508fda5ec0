/*
 * The terminal error of a serialized stream: errors are collected (several become one composite)
 * until terminate takes the result and closes the state, after which no error is added.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.internal.util.ExceptionHelper;

public final class TerminationState extends AtomicReference<Throwable> {

    public boolean tryAddError(Throwable t) {
        return ExceptionHelper.addThrowable(this, t);
    }

    public Throwable terminate() {
        return ExceptionHelper.terminate(this);
    }
}
