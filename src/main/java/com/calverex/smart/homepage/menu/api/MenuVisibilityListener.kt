/*
 * Told whether a home menu entry is to be shown.
 */
package com.calverex.smart.homepage.menu.api

fun interface MenuVisibilityListener {
    fun onVisibilityChanged(visible: Boolean)
}
