/*
 * The lamp management screen of a room (current_room_id): the room's devices of the current home,
 * by name, under the room's name. The screen's adjusting and sorting lists are not in the tree, so
 * the page lists the devices plainly.
 */
package com.calverex.smart.homepage.light.manage

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService

class DeviceAdjustActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val family = serviceOf(AbsFamilyService::class)
        val room = family?.getRoomBeans()?.find { it.roomId == intent.getLongExtra("current_room_id", 0L) }
        val devices = room?.deviceList.orEmpty()
        title = room?.name
        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, devices.map { it.name })
        })
    }
}
