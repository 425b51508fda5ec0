/*
 * Tracks page views. Once started with the Application, each activity that comes to the front is
 * reported, first appearance included, and becomes the current page. report records one page view:
 * it becomes PageStateHolder's last page and is logged under the configured event name.
 */
package com.calverex.smart.auto.page.track

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Collections
import java.util.WeakHashMap
import java.util.function.Supplier
import unnamed.AppLogger4
import unnamed.FragmentPageResolver
import unnamed.PageStateHolder
import unnamed.PageType

class AutoPageTracker {
    private val config = PageEventConfigSupplier()
    /**
     * Holds the activities already reported, with weak keys so that a destroyed activity is not
     * kept alive. add returns true only the first time an instance is added: an activity's first
     * resume reports firstAppear true, and coming back to it from another screen reports false.
     */
    private val seen: MutableSet<Activity> = Collections.newSetFromMap(WeakHashMap())
    private var application: Application? = null

    @Synchronized
    fun start(application: Application) {
        // A repeat call with the same Application returns here, so the callbacks are registered
        // once and each resume is reported once.
        if (this.application === application) return
        this.application = application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // The current page is set before reporting, so report's consumers already see this
                // activity as current.
                PageStateHolder.currentPageId = activity.javaClass.name
                report(FragmentPageResolver.pageTypeOf(activity.javaClass), activity.javaClass.name, seen.add(activity))
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Also called directly with a page type and name; each call stamps the wall-clock time and
     * replaces PageStateHolder's last page.
     */
    fun report(pageType: PageType?, pageName: String, firstAppear: Boolean) {
        val info = PageStateInfoSupplier().apply {
            this.pageType = pageType
            this.pageName = pageName
            this.firstAppear = firstAppear
            this.time = System.currentTimeMillis()
        }
        PageStateHolder.lastPage = info
        AppLogger4.log("${config.eventName}: pageType=$pageType, pageName=$pageName, firstAppear=$firstAppear")
    }

    companion object {
        @JvmStatic
        val instance: AutoPageTracker by lazy { AutoPageTracker() }

        @JvmStatic
        val holder: Supplier<AutoPageTracker> = Supplier { instance }
    }
}
