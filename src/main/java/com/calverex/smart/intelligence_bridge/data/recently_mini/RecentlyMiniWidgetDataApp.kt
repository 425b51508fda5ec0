/*
 * Reacts to app-wide events by emptying the mini-app opened cache when the global clear event
 * arrives; route requests do nothing.
 */
package com.calverex.smart.intelligence_bridge.data.recently_mini

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppOpenCacheService
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import unnamed.AppEventRouter

class RecentlyMiniWidgetDataApp: AppEventRouter() {
    /**
     * Route requests are accepted and ignored.
     */
    override fun route(
        context: Context?,
        target: String?,
        bundle: Bundle?,
        requestCode: Int
    ) {

    }

    override fun invokeEvent(eventName: String?, bundle: Bundle?) {
        super.invokeEvent(eventName, bundle)
        // TextUtils.equals tolerates a null event name, which simply fails the match.
        if (TextUtils.equals(eventName, "global_clear_event")) {
            L.i("RecentlyMiniWidget", "global_clear_event -> clearMiniAppOpenedCache")
            // When no cache service is registered, the safe call skips clearing.
            serviceOf(AbsMiniAppOpenCacheService::class)?.clearMiniAppOpenedCache()
        }
    }
}
