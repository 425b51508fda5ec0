/*
 * Hears a tap on a tag of a TextTagLayout: the tag's view, its index, the item it shows and
 * whether it is now selected.
 */
package com.calverex.smart.home.adv.widget

import android.widget.TextView

interface OnTagItemChecked {
    fun onItemClick(view: TextView, position: Int, data: Any?, isSelect: Boolean)
}
