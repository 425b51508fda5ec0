/*
 * Room tab entry that supplies its room id and name through the tab interface and always reports
 * itself as a room, never a tag.
 */
package com.calverex.smart.mix.home.bean

import java.io.Serializable

data class MixRoomTabBean(val roomTagId: Long = -1L
, val roomId: Long = -1L
, val roomName: String = ""
) : IMixRoomTagTabBean, Serializable {
  override fun getId(): Long {
    return roomId
  }

  override fun getName(): String {
    return roomName
  }

  override fun isTag(): Boolean {
    return false
  }

  /**
   * True only for the virtual unassigned tab; the default roomId of -1 does not match.
   */
  fun isUnassigned(): Boolean {
    return roomId == UNASSIGNED_ROOM_ID
  }

  companion object {
    /**
     * Virtual tab id for devices not assigned to any room.
     */
    const val UNASSIGNED_ROOM_ID: Long = -100
  }

}
