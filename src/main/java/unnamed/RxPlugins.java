/*
 * Hands an error that no stream can deliver any more to RxJava's global error handler.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

public final class RxPlugins {

    public static void onError(Throwable t) {
        RxJavaPlugins.onError(t);
    }
}
