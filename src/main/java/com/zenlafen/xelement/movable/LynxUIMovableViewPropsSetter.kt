/*
 * Maps each changed prop name in a StylesDiffMap to its LynxUIMovableView setter. Each value is
 * read with the same default that the setter's @LynxProp annotation declares, so a missing damping
 * reads as 20.0. direction and animation have no default and may arrive as null, which their
 * setters accept. Names not listed fall through to the UIGroup setter.
 */
package com.zenlafen.xelement.movable

import com.zenlafen.tasm.behavior.StylesDiffMap
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.`UIGroup$$PropsSetter`

class `LynxUIMovableView$$PropsSetter` : `UIGroup$$PropsSetter`() {
    override fun setProperty(ui: LynxBaseUI, name: String, value: StylesDiffMap) {
        // The cast throws ClassCastException if this setter is ever given a UI of another type.
        val view: LynxUIMovableView = ui as LynxUIMovableView
        when (name) {
            "x" -> view.setXProp(value.getDouble(name, 0.0))
            "y" -> view.setYProp(value.getDouble(name, 0.0))
            "direction" -> view.setDirectionProp(value.getString(name))
            "damping" -> view.setDampingProp(value.getDouble(name, 20.0))
            "friction" -> view.setFrictionProp(value.getDouble(name, 2.0))
            "inertia" -> view.setInertiaProp(value.getBoolean(name, false))
            "out-of-bounds" -> view.setOutOfBoundsProp(value.getBoolean(name, false))
            "disabled" -> view.setDisabledProp(value.getBoolean(name, false))
            "scale" -> view.setScaleProp(value.getBoolean(name, false))
            "scale-min" -> view.setScaleMinProp(value.getDouble(name, 0.5))
            "scale-max" -> view.setScaleMaxProp(value.getDouble(name, 10.0))
            "scale-value" -> view.setScaleValueProp(value.getDouble(name, 1.0))
            "animation" -> view.setAnimationProp(value.getDynamic(name))
            else -> super.setProperty(ui, name, value)
        }
    }
}
