/*
 * Wraps a card-list callback. On success the cards are sorted in place, restyled and dispatched
 * through HomeModel before the wrapped listener gets them. Failures pass straight through.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.home.adv.api.ui.HomeCardData
import unnamed.DeviceInfo4

class SaveCardListCallback(
    private val listener: SimpleCallback<ArrayList<HomeCardData>>,
) : SimpleCallbackImpl<ArrayList<HomeCardData>>() {

    override fun onFailure(code: String?, msg: String?) {
        listener.onFailure(code, msg)
    }

    override fun onSuccess(data: ArrayList<HomeCardData>) {
        // Highest sort number first; pads use their own sort order
        data.sortWith(
            compareByDescending<HomeCardData> { if (DeviceInfo4.isPad()) it.padSortNum else it.sortNum }
                .thenBy { it.sortNum }
        )
        // Style reset and dispatch both act on the list already sorted in place, so the listener
        // receives that same order.
        HomeModel.resetCardStyle(data)
        HomeModel.dispatchSuccess(data)
        listener.onSuccess(data)
    }
}
