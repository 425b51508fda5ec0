/*
 * Handles clicks in the room popup list by moving the fragment's pager to the matching page
 * without animation. Group items are looked up by tag id and also tell the room pages view model
 * about the tab change. Room items are looked up by room id only.
 */
package com.calverex.smart.mix.home

import com.calverex.smart.home.adv.logHomeMix
import com.calverex.smart.home.adv.pop.ITextBean
import com.calverex.smart.home.adv.pop.RoomListItemClickListener
import com.calverex.smart.home.adv.pop.RoomTagTextBean
import com.calverex.smart.home.adv.pop.RoomTextBean

internal class RoomItemClickListener2(private val fragment: MixHomeFragment) :
    RoomListItemClickListener {

    override fun onItemClick(item: ITextBean) {
        logHomeMix("MixHomeFragment RoomManagerPopView onItemClick: isTag = ${item is RoomTagTextBean}, tagId = ${item.roomTagId} roomId = ${item.roomId} name = ${item.name}")
        if (item.isGroup) {
            // 点击的是一级列表，转tab
            val tagId = if (item.roomTagId != 0L) item.roomTagId else MixHomeFragment.getHomeViewModel(fragment).currentRoomTagId()
            val position = MixHomeFragment.getMixAdapter(fragment)?.getPositionById(tagId) ?: -1
            logHomeMix("MixHomeFragment RoomManagerPopView click tag item: position = $position")
            // If the adapter is missing or has no page for the id, position is -1. The click then
            // does nothing, and no tab-change notification is sent.
            if (position == -1) return
            MixHomeFragment.getBinding(fragment)?.pager?.setCurrentItem(position, false)
            MixHomeFragment.getRoomPagesViewModel(fragment).notifyRoomTabChange(tagId, item.roomId)
        } else if (item is RoomTextBean) {

            // This branch is reached only for non-group RoomTextBean items. Any other non-group
            // item is ignored.
            val adapter = MixHomeFragment.getMixAdapter(fragment)
            val position = adapter?.getPositionById(item.roomId) ?: -1
            logHomeMix("MixHomeFragment RoomManagerPopView click room item roomId:${item.roomId} position = $position")
            if (position == -1) return
            MixHomeFragment.getBinding(fragment)?.pager?.setCurrentItem(position, false)
        }
    }
}
