/*
 * The room light module, looked up by this class name: a module that may adjust the offsets the
 * home grid gives each item, reorder and add to a room page's rows, hear that a room's record came
 * from the cloud, and make and bind the holders of the rows it adds. None is registered unless the
 * module is present.
 */
package com.calverex.smart.home.adv.api.service

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calverex.smart.home.adv.api.bean.room.RoomItemBean
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.ServiceHandle

abstract class AbsRoomLightModuleService : ServiceHandle() {
    abstract fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)

    abstract fun transform(items: List<RoomItemBean>, doNotAutoScroll: Boolean, roomId: Long): List<RoomItemBean>

    abstract fun onRequestSuccess(context: Context, roomId: Long)

    /** The holder for a row type of the module's, or null for the page's own types. */
    abstract fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder?

    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder, item: RoomItemBean, position: Int)
}
