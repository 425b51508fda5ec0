/*
 * Gives every Application.ActivityLifecycleCallbacks method an empty body, so subclasses of this
 * open class override only the callbacks they need. An instance registered unchanged does nothing
 * on any activity event.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * No-op base implementation of [Application.ActivityLifecycleCallbacks].
 */
open class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
