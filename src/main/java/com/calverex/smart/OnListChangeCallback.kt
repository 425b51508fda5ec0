/*
 * Hears a list's updates: when one starts and each change it brings (counted from 0).
 */
package com.calverex.smart

interface OnListChangeCallback {
    fun onListStartUpdate()
    fun onListChanged(changeCount: Int)
}
