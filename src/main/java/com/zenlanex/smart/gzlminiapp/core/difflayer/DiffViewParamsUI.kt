/*
 * A diff-layer element that the page made with parameters (DiffViewBehavior.createUIWithParams):
 * a map of parameters becomes the props that its layer is made with.
 */
package com.zenlanex.smart.gzlminiapp.core.difflayer

import com.zenlafen.tasm.behavior.LynxContext

class DiffViewParamsUI(
    context: LynxContext,
    viewTypeId: Int,
    private val params: Any?,
) : LynxDiffViewBridge.DiffViewLynxUI(context, viewTypeId) {

    @Suppress("UNCHECKED_CAST")
    override fun defaultProps(): Map<String, Any?>? =
        (params as? Map<*, *>)?.filterKeys { it is String } as Map<String, Any?>?
}
