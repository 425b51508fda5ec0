/*
 * Routes prop updates by name to the setters of LynxUISlider. setProperty casts the UI, reads the
 * named entry from the StylesDiffMap with a typed getter whose fallback equals the setter's
 * LynxProp default, and calls the matching setter. Any other name goes to the LynxUI props setter.
 * Because the setters only store values, the view changes only after onPropsUpdated runs, not
 * here.
 */
package com.zenlafen.xelement.slider

import com.zenlafen.tasm.behavior.StylesDiffMap
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.`LynxUI$$PropsSetter`
import unnamed.Probe

/**
 * Extends the LynxUI props setter, so names the slider does not handle are still processed by the
 * base class.
 */
open class `LynxUISlider$$PropsSetter` : `LynxUI$$PropsSetter`() {
    override fun setProperty(ui: LynxBaseUI, name: String, value: StylesDiffMap) {
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        // This is an unchecked cast: a UI that is not a LynxUISlider makes it throw
        // ClassCastException. This setter must therefore only be paired with slider UIs.
        val slider = ui as LynxUISlider
        // Numbers and flags use the same fallbacks as the LynxProp annotations; for example, "max"
        // is read with a fallback of 100.0 and "block-size" with 20. Colors are read with
        // getString and have no fallback at this point. Names not listed here are passed to the
        // superclass.
        when (name) {
            "active-color" -> slider.setActiveColor(value.getString(name))
            "background-color" -> slider.setBackgroundColor(value.getString(name))
            "block-color" -> slider.setBlockColor(value.getString(name))
            "disabled" -> slider.setDisabled(value.getBoolean(name, false))
            "max" -> slider.setMax(value.getDouble(name, 100.0))
            "min" -> slider.setMin(value.getDouble(name, 0.0))
            "show-value" -> slider.setShowValue(value.getBoolean(name, true))
            "step" -> slider.setStep(value.getDouble(name, 1.0))
            "value" -> slider.setValueProp(value.getDouble(name, 0.0))
            "block-size" -> slider.setBlockSize(value.getInt(name, 20))
            else -> super.setProperty(ui, name, value)
        }
    }
}
