/*
 * Lays out a device list's rooms in one style: its name, setting up the list, and binding a room
 * with the observer of its adapter.
 */
package com.calverex.smart.device.list.api.ui

import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.device.list.api.bean.IRoomUIBean

interface IRoomStyleHandler {
    fun name(): String

    fun unHandleView(recyclerView: RecyclerView)

    fun handleView(recyclerView: RecyclerView, room: IRoomUIBean, observer: RecyclerView.AdapterDataObserver)
}
