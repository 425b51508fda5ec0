/*
 * Page-view tracking as other modules call it: report a page by type and name, or a fragment, and
 * the name of the home activity on screen.
 */
package com.calverex.smart.auto.page.track.api

import androidx.fragment.app.Fragment
import unnamed.PageType
import unnamed.ServiceHandle

abstract class AutoPageTrackService : ServiceHandle() {
    abstract fun trackPage(pageType: PageType, pageName: String, firstAppear: Boolean)

    abstract fun trackFragment(fragment: Fragment, firstAppear: Boolean)

    abstract fun getHomeActivityName(): String
}
