/*
 * Whether a gesture's effect animation is playing on the call screen; detection pauses meanwhile.
 */
package com.calverex.smart.camera.panelimpl.screen.handdetect

object GestureEffectAnimator {
    @Volatile
    private var animating = false

    @JvmStatic
    fun isAnimating(): Boolean = animating

    @JvmStatic
    fun setAnimating(value: Boolean) {
        animating = value
    }
}
