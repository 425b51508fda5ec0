/*
 * One row of a device control's menu list: type 0 is a section title, any other type a menu entry
 * with its title, the value it is set to (name) or a subtitle, and whether it can be tapped.
 */
package com.calverex.smart.control.bean

class MenuSwitchBean(
    var type: Int = 1,
    var title: String? = null,
    var name: String? = null,
    var subTitle: String = "",
    var canClick: Boolean = false,
)
