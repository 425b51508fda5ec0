/*
 * Stand-in for the switch element's value types of the mini-app UI component framework (a renamed
 * framework that no registry serves): the two kinds of switch and the colours one state draws with.
 */
package com.zenlafen.xelement.xswitch

enum class SwitchType { SWITCH, CHECKBOX }

data class SwitchVisualState(
    val trackColor: Int,
    val thumbColor: Int,
    val borderColor: Int,
    val checkmarkColor: Int,
    val disabledAlpha: Float,
)
