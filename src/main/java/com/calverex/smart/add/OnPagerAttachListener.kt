/*
 * Declares a callback taking an integer pager type and returning a Boolean.
 */
package com.calverex.smart.add

interface OnPagerAttachListener {
    fun handlePagerAttach(type: Int): Boolean
}
