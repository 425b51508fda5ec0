/*
 * Receives Android activity lifecycle callbacks once registered with an Application and, for every
 * callback except pause, runs a fixed sequence of Tracer.pulse calls, some with the argument 0 and
 * some with none. The class keeps no fields, so each callback acts independently of the others and
 * of the activity that triggered it. The activity and bundle arguments are never read. Because the
 * framework delivers these callbacks in lifecycle order for each activity, the pulse sequences
 * reach Tracer in that same order.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Takes effect only after an instance is passed to Application.registerActivityLifecycleCallbacks.
 * One instance then serves every activity in the process, so any state added here would be shared
 * by all activities.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // This is one pulse per created activity. savedInstanceState is ignored, so recreating an
        // activity after a configuration change produces the same call as a first launch.
        Tracer.pulse(0);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // These four calls run in a fixed order. Reordering them, or the longer sequences below,
        // changes what Tracer receives.
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0);
    }

    /**
     * Pausing emits nothing, so a pause and resume cycle reaches Tracer only through the resume
     * sequence.
     */
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Runs 44 pulses: seven rows of six plus two. Resume fires each time the activity returns
        // to the foreground, so this whole sequence can repeat many times for one activity.
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(0);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        // Runs 149 pulses: twenty-four rows of six plus five. outState is never written, so
        // nothing from this class is restored when the activity is recreated.
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(); Tracer.pulse();
        Tracer.pulse(); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse();
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Runs 121 pulses: twenty rows of six plus one. Start can fire repeatedly for the same
        // activity, once for each return from the stopped state.
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse();
        Tracer.pulse(); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Runs eleven pulses for every stop, including a stop that comes before destruction.
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
    }

}
