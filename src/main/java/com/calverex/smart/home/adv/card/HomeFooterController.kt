/*
 * Inflates the footer layout and makes its edit_home view open home editing. It reports that it
 * cannot be deleted and offers the layout's first child under the "footer" theme tag, so theming
 * applies to that child rather than to the root.
 */
package com.calverex.smart.home.adv.card

import android.view.View
import android.view.ViewGroup
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.ui.ICardActionController

class HomeFooterController(
    controller: ICardActionController,
    editMode: Boolean
) : BaseViewController(100, R.layout.home_adv_card_footer, controller, editMode) {
    override fun onViewCreated(view: View) {
        view.findViewById<View>(R.id.edit_home).setOnClickListener {
            // Both arguments are -1 and are passed to editHome unchanged.
            controller.editHome(-1,-1)
        }
    }

    override fun provideThemeTag(): String {
        // This tag goes with the view that provideThemeView returns below.
        return "footer"
    }

    override fun canDelete(): Boolean {
        // Reports that the footer cannot be deleted.
        return false
    }


    override fun provideThemeView(view: View): View? {
        // The cast needs the inflated root to be a ViewGroup, or it throws ClassCastException; a
        // group with no children makes getChildAt(0) return null.
        return (view as ViewGroup).getChildAt(0)
    }

}
