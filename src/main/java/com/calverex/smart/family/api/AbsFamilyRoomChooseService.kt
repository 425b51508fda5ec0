/*
 * The family module's room dialogs: tick several rooms of the current home, or pick one.
 */
package com.calverex.smart.family.api

import androidx.fragment.app.FragmentActivity

abstract class AbsFamilyRoomChooseService {
    abstract fun showRoomCheckDialog(
        activity: FragmentActivity,
        defaultRoomIds: List<Long>?,
        callback: RoomCheckCallback,
    )

    abstract fun showRoomSelectDialog(
        activity: FragmentActivity,
        mustChoose: Boolean?,
        defaultRoomId: Long?,
        callback: RoomSelectCallback,
    )
}
