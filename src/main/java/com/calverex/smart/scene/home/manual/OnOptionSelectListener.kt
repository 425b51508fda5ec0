/*
 * Told which delay option of the manual scene's delay list was picked: its row and its seconds.
 */
package com.calverex.smart.scene.home.manual

fun interface OnOptionSelectListener {
    fun onOptionSelect(position: Int, seconds: Int)
}
