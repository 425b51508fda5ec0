/*
 * Holds one family's name, home id and a mutable selected flag.
 */
package com.calverex.smart.privacy.setting.bean

data class FamilySelectUIBean(
    var isSelect: Boolean,
    val familyName: String,
    val homeId:String)
