/*
 * Receives the result of loading a room's items. On success it filters the items into the list,
 * clears the loading flag, schedules a delayed re-emit of the current room id and ends the
 * loader's refresh. On failure it only clears the loading flag and ends the refresh.
 */
package com.calverex.smart.rooms.devices

import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.home.adv.SimpleCallback
import com.calverex.smart.home.adv.api.bean.room.RoomItemBean
import com.calverex.smart.home.adv.logHome

/**
 * Handles the result of loading the items of a room.
 */
class RoomLoadCallback(private val bean: IRoomUIBean, val viewModel: RoomDevicesViewModel) : SimpleCallback<List<RoomItemBean>> {

    private fun RoomDevicesViewModel.scheduleRefresh() {
        // Clears every pending message on the handler, so repeated loads leave only one delayed
        // refresh waiting.
        mainHandler.removeCallbacksAndMessages(null)
        // Re-emits the current room id after a short delay
        val runnable = Runnable { roomIdLiveData.value = currentRoom?.id ?: -1L }
        mainHandler.postDelayed(runnable, 1500)
    }

    fun onRoomsLoaded(data: List<RoomItemBean>) {
        logHome("RoomDevicesViewModel => load success: ${bean.id}")
        // If roomItemList is null the list is not updated, but loading still ends.
        viewModel.roomItemList?.submitList(viewModel.filterRooms(data))
        viewModel.loadingLiveData.value = false
        viewModel.scheduleRefresh()
        viewModel.loader.finish()
    }

    override fun onSuccess(result: List<RoomItemBean>) {
        onRoomsLoaded(result)
    }

    override fun onFailure(err: String?, msg: String?) {
        logHome("RoomDevicesViewModel => load error: $msg")
        viewModel.loadingLiveData.value = false
        viewModel.loader.finish()
    }
}
