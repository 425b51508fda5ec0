/*
 * Counts the app's started activities and tells the registered callbacks when the count falls to
 * zero, that is when the app goes to the background, with the activity that was stopped last.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.calverex.smart.security.watchdog.api.AppToBackgroundCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackgroundWatcher extends ActivityLifecycleAdapter {
    private static final BackgroundWatcher INSTANCE = new BackgroundWatcher();

    private final List<AppToBackgroundCallback> callbacks = new CopyOnWriteArrayList<>();
    private Application registeredOn;
    private int started;

    private BackgroundWatcher() {
    }

    public static BackgroundWatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(Application application, AppToBackgroundCallback callback) {
        if (application != null && registeredOn != application) {
            application.registerActivityLifecycleCallbacks(this);
            registeredOn = application;
            started = 0;
        }
        callbacks.add(callback);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
        if (started == 0) {
            for (AppToBackgroundCallback callback : callbacks) {
                callback.onAppToBackground(activity);
            }
        }
    }
}
