/*
 * The split-screen panel devices of a home, looked up by this class name: list them (optionally
 * for one room or one real device), delete them, update them, or open a room's panel device
 * management page.
 */
package com.calverex.smart.home.adv.api.service

import android.content.Context
import com.calverex.smart.home.adv.api.bean.PanelDeviceBean
import com.calverex.smart.home.adv.api.interf.PanelDeviceCallback
import unnamed.ServiceHandle

abstract class AbsSplitDeviceService : ServiceHandle() {
    abstract fun getPanelDeviceList(
        gid: Long,
        roomId: String?,
        realDeviceId: String?,
        callback: PanelDeviceCallback<List<PanelDeviceBean>>,
    )

    abstract fun deletePanelDevices(gid: Long, panelDeviceIds: List<String>, callback: PanelDeviceCallback<Unit>)

    abstract fun updatePanelDevices(gid: Long, updateItems: List<Map<String, Any>>, callback: PanelDeviceCallback<Unit>)

    abstract fun openPanelDeviceManagement(context: Context, homeId: Long, roomId: Long, panelDeviceId: String?)
}
