/*
 * Contract for binding data to a TextView on creation and restyling it on selection changes.
 */
package com.calverex.smart.home.adv.widget

import android.widget.TextView

interface BindProperty {
    /**
     * Bind the property to the view
     */
    fun onCreateBindProperty(view: TextView, data: Any?)

    /**
     * Does nothing by default, so implementers override it only if selection changes the view.
     */
    fun onUpdateBindProperty(view: TextView, data: Any?, isSelect: Boolean) {
    }
}
