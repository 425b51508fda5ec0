/*
 * The scheduler of the main thread: its tasks are posted to the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.asynclib.schedulers.Scheduler;

class MainThreadScheduler implements Scheduler {
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }

    @Override
    public void executeDelayed(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }
}
