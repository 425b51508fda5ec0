/*
 * One kind of scene condition offered when a scene is built: its type, whether it can be picked,
 * its name, hint (string resources) and icon; an extension condition (type 32768) brings its own
 * texts and icon in extendItem.
 */
package com.calverex.smart.scene.model.condition

class ConditionItem(
    val type: Int,
    val conditionName: Int = 0,
    val conditionHint: Int = 0,
    val conditionIcon: String? = null,
    val disable: Boolean = false,
    val extendItem: ExtendItem? = null,
) {
    /** An extension condition's own title, description and icon address. */
    class ExtendItem(val title: String?, val description: String?, val iconUrl: String?)
}
