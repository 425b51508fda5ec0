/*
 * Property updates for this shadow node go straight to the base ShadowNode setter, with no names
 * of its own.
 */
package com.zenlafen.xelement.video

import com.zenlafen.tasm.behavior.StylesDiffMap
import com.zenlafen.tasm.behavior.shadow.ShadowNode
import com.zenlafen.tasm.behavior.shadow.`ShadowNode$$PropsSetter`

open class `LynxUIVideoShadowNode$$PropsSetter` : `ShadowNode$$PropsSetter`() {
    override fun setProperty(node: ShadowNode, name: String, styles: StylesDiffMap) {
        // Every name is forwarded unchanged.
        super.setProperty(node, name, styles)
    }
}
