/*
 * Inflates the home_adv_error layout and turns its action view into a retry button: a click puts
 * the card host back into its loading state and then asks it to refresh.
 */
package com.calverex.smart.home.adv.card

import android.view.View
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.ui.ICardActionController

class HomeErrorPageController(type: Int, controller: ICardActionController, editMode: Boolean) :
    BaseViewController(type, R.layout.home_adv_error, controller, editMode) {

    override fun onViewCreated(view: View) {
        // The layout must contain R.id.action, otherwise setOnClickListener is called on null and
        // throws.
        view.findViewById<View>(R.id.action).setOnClickListener {
            // The host is switched to loading before refresh is started.
            controller.switchToLoadingState()
            controller.refresh()
        }
    }

    /**
     * Reports that the error card cannot be deleted.
     */
    override fun canDelete(): Boolean {
        return false
    }
}
