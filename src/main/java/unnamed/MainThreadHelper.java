/*
 * Runs work on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MainThreadHelper() {
    }

    /** Posts the task to the main looper, also when called on the main thread. */
    public static void postToUiThread(Runnable task) {
        MAIN.post(task);
    }
}
