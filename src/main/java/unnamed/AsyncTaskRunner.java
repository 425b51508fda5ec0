/*
 * Starts named looper threads: createHandler gives a Handler on a new thread of that name, and post
 * runs one task on a new thread of that name and Android thread priority, which ends after the task
 * when asked to.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public final class AsyncTaskRunner {

    private AsyncTaskRunner() {
    }

    public static Handler createHandler(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper());
    }

    public static void post(String name, final Runnable task, int priority, final boolean quitWhenDone) {
        final HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    if (quitWhenDone) {
                        thread.quitSafely();
                    }
                }
            }
        });
    }
}
