/*
 * The home page's recommendation-slot tracking: what was shown, tapped and quick-added, written
 * to the app's log under one tag; links to a mini app carry the click's trace id.
 */
package com.calverex.smart.home.adv.api

import android.net.Uri
import com.calverex.smart.android.common.utils.L

class ExposureTracker {

    fun exposeOnDisplay(kind: Int, contentId: String?, currency: String?, price: String?) =
        L.i(TAG, "expose kind=$kind id=$contentId currency=$currency price=$price")

    fun recoSlotsCardClicked(kind: Int, contentId: String?, currency: String?, price: String?, utmRtId: String?) =
        L.i(TAG, "click kind=$kind id=$contentId currency=$currency price=$price rt=$utmRtId")

    fun recoSlotsCardQuickAdd(kind: Int, contentId: String?) = L.i(TAG, "quick add kind=$kind id=$contentId")

    fun recoSlotsMoreClicked(traceId: String?) = L.i(TAG, "more trace=$traceId")

    companion object {
        private const val TAG = "HomeRecoSlots"

        /** The url with the trace id as its utm_rtid parameter. */
        @JvmStatic
        fun generatorTrackURL(url: String, traceId: String): String =
            Uri.parse(url).buildUpon().appendQueryParameter("utm_rtid", traceId).build().toString()
    }
}
