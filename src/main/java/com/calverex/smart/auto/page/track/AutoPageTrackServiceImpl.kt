/*
 * Records page views for automatic page tracking. There are two entry points. trackPage receives
 * the page type and name from its caller. trackFragment works them out from a Fragment through
 * FragmentPageResolver. Both write the event to AppLogger and then pass the type, name and
 * firstAppear flag unchanged to the shared AutoPageTracker.instance.report, so each call yields
 * exactly one report. getHomeActivityName reads PageStateHolder.currentPageId and falls back to a
 * fixed activity class name when it is null. The Tracer calls around this work take no arguments
 * from the parameters, and their results never feed into what these methods report or return.
 */
package com.calverex.smart.auto.page.track

import androidx.fragment.app.Fragment
import com.calverex.smart.auto.page.track.api.AutoPageTrackService
import com.calverex.smart.thingmodule_annotation.ThingService
import unnamed.AppLogger
import unnamed.FragmentPageResolver
import unnamed.PageStateHolder
import unnamed.PageType
import unnamed.Tracer

/**
 * 页面埋点服务实现类
 */
@ThingService
class AutoPageTrackServiceImpl : AutoPageTrackService() {

    /**
     * The companion's init block runs once, when the class is initialized, so its Tracer calls
     * happen before any method of this class first runs.
     */
    companion object {
        init {
            Tracer.record(0)
            Tracer.flush()
            Tracer.flush()
            Tracer.record(0)
            Tracer.flush()
            Tracer.record(0)
            Tracer.flush()
            Tracer.record(0)
            Tracer.flush()
            Tracer.record(0)
            Tracer.flush()
            Tracer.record(0)
            Tracer.flush()
            Tracer.record(0)
            Tracer.flush()
            Tracer.record(0)
            Tracer.flush()
            Tracer.record(0)
            Tracer.flush()
        }
    }

    /**
     * Does no checks on its inputs. An empty or repeated pageName is logged and reported exactly
     * as given, and firstAppear is forwarded untouched, so the caller decides whether a view
     * counts as a first appearance.
     */
    override fun trackPage(pageType: PageType, pageName: String, firstAppear: Boolean) {
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.flush()
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        // Logging comes before reporting, so the event is still in the log if report throws.
        AppLogger.log("AutoPageTrackService event: pageType=$pageType, pageName=$pageName, firstAppear=$firstAppear")
        // This is the same sink that trackFragment uses. A given type, name and flag therefore
        // produce the same report whichever entry point was called.
        AutoPageTracker.instance.report(pageType, pageName, firstAppear)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
    }

    /**
     * Works out the page identity from the fragment itself. Only the fragment's class is used to
     * look up the type, while the name lookup gets the whole instance.
     */
    override fun trackFragment(fragment: Fragment, firstAppear: Boolean) {
        // fragment.javaClass is the runtime class, so a subclass logs its own fully qualified
        // name, not the declared Fragment type. The log line is written before resolution, so it
        // still appears if either resolver call throws.
        AppLogger.log("AutoPageTrackService event: fragment=${fragment.javaClass.name}, firstAppear=$firstAppear")
        // Uses only the class, so every instance of one fragment class resolves to the same
        // pageType.
        val pageType = FragmentPageResolver.pageTypeOf(fragment.javaClass)
        // Gets the instance, so the name lookup can depend on that fragment's own state and not
        // only on its class.
        val pageName = FragmentPageResolver.pageNameOf(fragment)
        // Reports only after both lookups succeed. If either throws, nothing is reported, though
        // the event has already been logged.
        AutoPageTracker.instance.report(pageType, pageName, firstAppear)
        // Everything from here to the end of the method runs after the report and does not change
        // what was reported.
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
    }

    /**
     * The value is taken once, up front, so nothing that changes PageStateHolder during the calls
     * below can alter the result.
     */
    override fun getHomeActivityName(): String {
        // The elvis operator substitutes only on null. An empty string in currentPageId is
        // non-null and is returned as is. For example, when currentPageId is null the caller gets
        // "com.calverex.smart.hometab.activity.FamilyHomeActivity", and when it is "abc" the
        // caller gets "abc".
        val s = PageStateHolder.currentPageId ?: "com.calverex.smart.hometab.activity.FamilyHomeActivity"
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        Tracer.flush()
        Tracer.flush()
        Tracer.flush()
        Tracer.record(0)
        // Returns the value captured at entry. The Tracer calls in between do not touch s.
        return s
    }
}
