/*
 * Follows whether the app is in front, from its activities' starts and stops, so that the Tangram
 * page configs are refreshed only while the user sees the app.
 */
package com.calverex.smart.android.tangram.scheduler

import android.app.Activity
import android.app.Application
import android.os.Bundle

class TangramConfigScheduler : Application.ActivityLifecycleCallbacks {
    private var started = 0

    /** True while at least one of the app's activities is started. */
    val isForeground: Boolean
        get() = started > 0

    override fun onActivityStarted(activity: Activity) {
        started++
    }

    override fun onActivityStopped(activity: Activity) {
        if (started > 0) started--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
