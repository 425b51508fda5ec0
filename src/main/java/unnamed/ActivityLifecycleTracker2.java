/*
 * Receives the framework's activity lifecycle callbacks and, in created, started, resumed, stopped
 * and destroyed, calls only Filler.pad() and Filler.padBy(0). No callback reads the Activity or
 * Bundle it is given, and the class holds no fields, so one instance can serve every activity. The
 * paused and save-instance-state callbacks have empty bodies. Once registered with
 * Application.registerActivityLifecycleCallbacks, these run on the main thread in lifecycle order:
 * created, started, resumed, then paused, stopped, destroyed.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityLifecycleTracker2 implements Application.ActivityLifecycleCallbacks {
   /**
    * savedInstanceState is null on a first launch and non-null when the activity is recreated, but
    * it is ignored either way; every creation makes the same Filler calls.
    */
   @Override
   public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
   }

   /**
    * Runs once per activity instance when it is torn down, including on recreation after a
    * configuration change; the calls are the same whatever the activity.
    */
   @Override
   public void onActivityDestroyed(@NonNull Activity activity) {
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
   }

   /**
    * Empty, so pausing triggers no work from this tracker.
    */
   @Override
   public void onActivityPaused(@NonNull Activity activity) {
   }

   /**
    * Resumed can repeat many times in one activity's life, so these calls run on every return to
    * the foreground.
    */
   @Override
   public void onActivityResumed(@NonNull Activity activity) {
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
   }

   /**
    * Empty body: outState is left exactly as the framework passed it, so this tracker adds nothing
    * to saved state.
    */
   @Override
   public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
   }

   /**
    * Started follows created and each restart from the stopped state; like the other callbacks it
    * uses no data from activity.
    */
   @Override
   public void onActivityStarted(@NonNull Activity activity) {
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
   }

   /**
    * Stopped is the counterpart of started; its calls take no arguments from activity, so every
    * activity is treated alike.
    */
   @Override
   public void onActivityStopped(@NonNull Activity activity) {
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
   }
}
