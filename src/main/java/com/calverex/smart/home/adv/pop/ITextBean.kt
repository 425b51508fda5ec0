/*
 * A row of the room list popup: a room group (tag) row or a room row under it.
 */
package com.calverex.smart.home.adv.pop

interface ITextBean {
    val name: String?

    /** The group (tag) the row belongs to; 0 when the row names none. */
    val roomTagId: Long

    /** The room of a room row; 0 for a group row. */
    val roomId: Long

    /** True for a group (first-level) row. */
    val isGroup: Boolean
}
