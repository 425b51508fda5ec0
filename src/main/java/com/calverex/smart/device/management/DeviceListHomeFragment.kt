/*
 * The start page of the device list screen (fragment_devicelist_home in DeviceListActivity's
 * graph): every device and group of the current home, with its icon and name. It shows the device
 * list's data as it stands, asks the list service to load it again from the SDK cache, and shows it
 * again on each "device_list_refresh". The rows live in the screen's DevManagerViewModel
 * (allDeviceList), keyed by the device or group id.
 */
package com.calverex.smart.device.management

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.adv.api.bean.DeviceItemUIBean
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import unnamed.DevManagerViewModel
import unnamed.DeviceChooseAdapter

class DeviceListHomeFragment : Fragment() {
    private val viewModel by activityViewModels<DevManagerViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = DeviceChooseAdapter(requireContext()) { _, _ -> }
        viewModel.allDeviceList.observe(viewLifecycleOwner) { adapter.update(it) }
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        serviceOf<AbsHomeCommonLogicService>()?.observeEvent<Any?>("device_list_refresh", viewLifecycleOwner) { showDevices() }
        showDevices()
        serviceOf<AbsDeviceListService>()?.refreshCache()
    }

    private fun showDevices() {
        val items = serviceOf<AbsDeviceDataService>()?.getDeviceDataApi()?.getDataContainer()?.map?.values.orEmpty()
        viewModel.allDeviceList.value = items.mapIndexed { index, item ->
            val group = item.id.orEmpty().startsWith("group-")
            DeviceItemUIBean(
                index = index,
                id = item.id?.removePrefix(if (group) "group-" else "dev-"),
                name = item.title,
                iconUrl = item.iconUrl,
                isOnline = item.isOnline,
                isShare = item.isShared,
                isGroup = group,
                roomName = item.roomName.orEmpty(),
            )
        }
    }
}
