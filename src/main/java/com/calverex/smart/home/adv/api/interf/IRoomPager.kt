/*
 * A room page of the home's room pager: it is given its room, says whether it shows a room,
 * scrolls to a row, and loads when it is selected.
 */
package com.calverex.smart.home.adv.api.interf

import com.calverex.smart.device.list.api.bean.IRoomUIBean

interface IRoomPager {
    fun setRoom(room: IRoomUIBean)

    fun isSameRoom(room: IRoomUIBean): Boolean

    fun scrollToPosition(position: Int)

    fun onSelect(useCache: Boolean, batch: Boolean)
}
