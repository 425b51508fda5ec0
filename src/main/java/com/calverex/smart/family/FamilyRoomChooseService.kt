/*
 * The room dialogs over the rooms of the current home (from the family service): a list with
 * boxes to tick several rooms, or a list to pick one. The callback gets the choice when the user
 * confirms; cancelling calls nothing. Unless the choice is a must, the single pick may also be
 * cleared ("no room", null).
 */
package com.calverex.smart.family

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.family.api.AbsFamilyRoomChooseService
import com.calverex.smart.family.api.RoomCheckCallback
import com.calverex.smart.family.api.RoomSelectCallback
import com.calverex.smart.home.sdk.bean.RoomBean

class FamilyRoomChooseService : AbsFamilyRoomChooseService() {

    private fun rooms(): List<RoomBean> = serviceOf<AbsFamilyService>()?.roomBeans.orEmpty()

    override fun showRoomCheckDialog(
        activity: FragmentActivity,
        defaultRoomIds: List<Long>?,
        callback: RoomCheckCallback,
    ) {
        val rooms = rooms()
        val checked = BooleanArray(rooms.size) { defaultRoomIds?.contains(rooms[it].roomId) == true }
        AlertDialog.Builder(activity)
            .setTitle(R.string.family_room_choose_title)
            .setMultiChoiceItems(rooms.map { it.name }.toTypedArray(), checked) { _, which, isChecked ->
                checked[which] = isChecked
            }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                callback.onCompleteSelected(rooms.filterIndexed { i, _ -> checked[i] }.map { it.roomId })
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun showRoomSelectDialog(
        activity: FragmentActivity,
        mustChoose: Boolean?,
        defaultRoomId: Long?,
        callback: RoomSelectCallback,
    ) {
        val rooms = rooms()
        var selected = rooms.indexOfFirst { it.roomId == defaultRoomId }
        val builder = AlertDialog.Builder(activity)
            .setTitle(R.string.family_room_choose_title)
            .setSingleChoiceItems(rooms.map { it.name }.toTypedArray(), selected) { _, which -> selected = which }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (selected >= 0) {
                    callback.onCompleteSelected(rooms[selected].roomId)
                } else if (mustChoose != true) {
                    callback.onCompleteSelected(null)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
        if (mustChoose != true) {
            builder.setNeutralButton(R.string.family_room_choose_none) { _, _ -> callback.onCompleteSelected(null) }
        }
        builder.show()
    }
}
