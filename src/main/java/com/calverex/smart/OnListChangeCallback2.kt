/*
 * A list listener that also hears where items were inserted.
 */
package com.calverex.smart

interface OnListChangeCallback2 : OnListChangeCallback {
    fun onInserted(position: Int, count: Int)
}
