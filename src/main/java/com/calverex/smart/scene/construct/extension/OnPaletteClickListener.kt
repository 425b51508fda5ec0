/*
 * Told which colour swatch of a palette was tapped: its colour string as stored and its position.
 */
package com.calverex.smart.scene.construct.extension

interface OnPaletteClickListener {
    fun onPaletteClick(color: String, position: Int)
}
