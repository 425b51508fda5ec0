/*
 * One kind of scene action offered when a scene is built: its icon and name (resources), its action
 * type, whether it is offered for a manual scene, whether it can be picked, and, for an extension
 * action ("clientCommon"), the extension that brings its own title, icon and executor.
 */
package com.calverex.smart.scene.model.action

import com.calverex.smart.scene.model.ext.ExtendItem

class ActionItem(
    val actionIcon: Int,
    val actionName: Int,
    val actionType: String,
    val isManual: Boolean = false,
    val disable: Boolean = false,
    val extendItem: ExtendItem? = null,
)
