/*
 * The types of folder change: a folder added, renamed, deleted, or folders moved.
 */
package com.calverex.smart.earphone.enhance.api.bean.def

object FolderChangeTypeDef {
    const val ADD = "add"
    const val UPDATE = "update"
    const val DELETE = "delete"
    const val MOVE = "move"

    @JvmField
    val ALL: Set<String> = setOf(ADD, UPDATE, DELETE, MOVE)
}
