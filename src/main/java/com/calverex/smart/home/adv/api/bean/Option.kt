/*
 * One entry of a card's long-press menu: its name, colour, icon and what a tap does; data holds
 * what the tap needs (for example the card's location in the list).
 */
package com.calverex.smart.home.adv.api.bean

import android.view.View

class Option(
    val name: String,
    val color: Int,
    val icon: Int,
    val viewType: Int?,
    val listener: ((View?, Option) -> Unit)?,
) {
    var data: Any? = null

    constructor(other: Option) : this(other.name, other.color, other.icon, other.viewType, other.listener) {
        data = other.data
    }
}
