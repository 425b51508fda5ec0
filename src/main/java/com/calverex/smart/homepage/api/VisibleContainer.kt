/*
 * A page part that says whether it is on screen, so work meant for the user waits until it is.
 */
package com.calverex.smart.homepage.api

interface VisibleContainer {
    fun isVisible(): Boolean
}
