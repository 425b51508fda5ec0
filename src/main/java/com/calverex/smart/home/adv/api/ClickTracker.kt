/*
 * The home page's card click tracking, written to the app's log under one tag.
 */
package com.calverex.smart.home.adv.api

import com.calverex.smart.android.common.utils.L

class ClickTracker {

    /** A tap on the multi-camera card: what was opened and from where. */
    fun clickMulitEventData(action: String, source: String) = L.i(TAG, "multi camera click action=$action source=$source")

    private companion object {
        const val TAG = "HomeCardClick"
    }
}
