/*
 * Manages device activation for a search result list. It reacts to the user's answer in the Wi-Fi
 * input step, decides whether and how a scanned device may start activating, and flips the look of
 * a room chip. The list view holds the shared state: each branch reads its device list, filters
 * it, and pushes back waiting, activating or failed entries, while activatorController restarts
 * scans. Activation runs through a fixed chain of guards, and most paths that pass them end in
 * startRealActive with a request builder set up for the chosen mode. Every lateinit field must be
 * assigned before any method runs, or the first access throws.
 */
package unnamed

import android.view.View
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.theme.ThingTheme

// The rest of this class now stands in ActiveDevicePresenter.kt.
class ActiveDevicePresenter {
    /**
     * view.tag holds the selected state. Any value other than true counts as unselected, so the
     * first tap on an untagged chip selects it.
     */
    private fun toggleRoomChoose(rootView: RoomViewHolder, view: View) {
        if (view.tag == true) {
            view.tag = false
            rootView.roomText.setBackgroundResource(R.drawable.activator_room_unchoose)
            rootView.roomText.setTextColor(ThingTheme.B4().getN2())
        } else {
            view.tag = true
            rootView.roomText.setBackgroundResource(R.drawable.activator_room_choose)
            rootView.roomText.setTextColor(ThingTheme.B4().N2().getN1())
        }
    }
}
