/*
 * One tab of the home's room bar: a room or a room tag (a group of rooms), with its id and name.
 */
package com.calverex.smart.mix.home.bean

interface IMixRoomTagTabBean {
    fun getId(): Long

    fun getName(): String

    fun isTag(): Boolean
}
