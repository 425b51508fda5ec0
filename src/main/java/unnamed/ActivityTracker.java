/*
 * Records which activity is in front: record() registers it with the Application once, and
 * getTopActivity() gives the activity that was resumed last and is not yet paused.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

public final class ActivityTracker extends ActivityLifecycleAdapter {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private static volatile Application registeredOn;
    private static volatile WeakReference<Activity> top = new WeakReference<>(null);

    private ActivityTracker() {
    }

    public static synchronized void record() {
        Application application = ServiceLocator.getApplication();
        if (application != null && registeredOn != application) {
            application.registerActivityLifecycleCallbacks(INSTANCE);
            registeredOn = application;
        }
    }

    public static Activity getTopActivity() {
        return top.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (top.get() == activity) {
            top = new WeakReference<>(null);
        }
    }
}
