/*
 * Routes picker props by name: value is read as a Dynamic and the two styles as strings, and all
 * other names fall through to the UIGroup setter.
 */
package com.zenlafen.xelement.pickerview

import com.zenlafen.tasm.behavior.StylesDiffMap
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.`UIGroup$$PropsSetter`

open class `LynxUIPickerView$$PropsSetter` : `UIGroup$$PropsSetter`() {
    override fun setProperty(ui: LynxBaseUI, name: String, value: StylesDiffMap) {
        // The cast assumes ui is a picker; any other type throws ClassCastException.
        val view = ui as LynxUIPickerView
        when (name) {
            "value" -> view.setValue(value.getDynamic(name))
            "mask-style" -> view.setMaskStyle(value.getString(name))
            "indicator-style" -> view.setIndicatorStyle(value.getString(name))
            else -> super.setProperty(ui, name, value)
        }
    }
}
