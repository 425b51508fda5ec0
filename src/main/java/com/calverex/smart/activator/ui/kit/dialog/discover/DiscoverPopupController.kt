/*
 * Shows the discovered devices in the scan-device sheet's list, one row each (its name), and hands
 * a tapped row's unique id to the callback. After a pick the list takes no more taps until
 * resetState (the pick failed); release drops the callback and the list.
 */
package com.calverex.smart.activator.ui.kit.dialog.discover

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.R
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean

/**
 * Every row reads the devices field when counted or bound, so updateDevices swaps that list and
 * then notifies the adapter to rebind all rows. The picking flag is shared by all rows: the first
 * tap sets it before calling back, and only resetState clears it. After release, taps reach no
 * callback and the RecyclerView has no adapter.
 */
class DiscoverPopupController(root: View, callback: Callback) {

    fun interface Callback {
        fun onDeviceSelected(uniqueId: String)
    }

    private var callback: Callback? = callback
    private var devices: List<ThingActivatorScanDeviceBean> = emptyList()
    /**
     * While true, every row ignores taps, so a second quick tap on the same or another row fires
     * nothing.
     */
    private var picking = false
    private val list: RecyclerView = root.findViewById(R.id.discover_device_list)

    init {
        list.layoutManager = LinearLayoutManager(root.context)
        list.adapter = RowAdapter()
    }

    fun deviceList(): List<ThingActivatorScanDeviceBean> = devices

    /**
     * A linear search by uniqueId over the current list; null when no device has that id, and the
     * first match when ids repeat.
     */
    fun findDevice(uniqueId: String): ThingActivatorScanDeviceBean? = devices.firstOrNull { it.uniqueId == uniqueId }

    fun updateDevices(list: List<ThingActivatorScanDeviceBean>) {
        devices = list
        this.list.adapter?.notifyDataSetChanged()
    }

    fun resetState() {
        picking = false
    }

    fun release() {
        callback = null
        devices = emptyList()
        list.adapter = null
    }

    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(32, 24, 32, 24)
            }
        ) {}

        override fun getItemCount() = devices.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bean = devices[position]
            (holder.itemView as TextView).text = bean.name
            holder.itemView.setOnClickListener {
                if (!picking) {
                    // Set before the callback, so a tap that comes while the callback runs is
                    // already dropped.
                    picking = true
                    callback?.onDeviceSelected(bean.uniqueId)
                }
            }
        }
    }
}
