/*
 * One room page of the mixed home screen: the room's rows, for the room given in the arguments,
 * in a two-column grid (devices, scenes and panel devices one cell each in the grid style, every
 * other row across). MixRoomDevicesViewModel (made with the page's view) loads the rows into the
 * list of the page's RoomDevicesAdapter; the first load shows the loading row first. In a home
 * shown as spaces (home type 1) the page is the space module's single-room page for the room.
 */
package com.calverex.smart.mix.rooms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.OnListChangeCallback
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.home.adv.api.interf.IRoomPager
import com.calverex.smart.home.adv.api.util.ActivityUtil
import com.calverex.smart.space.api.service.AbsSingleRoomSpaceService
import com.calverex.smart.home.adv.api.bean.room.RoomItemBean
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.home.adv.api.service.DeviceListStyle
import com.calverex.smart.home.adv.logHomeMix
import unnamed.AsyncDiffSimpleList
import unnamed.RoomDevicesAdapter

class MixHomeRoomFragment : Fragment(), OnListChangeCallback {

    val roomId: Long get() = arguments?.getLong(ARG_ROOM_ID) ?: 0L

    var viewModel: MixRoomDevicesViewModel? = null
        private set

    private var adapter: RoomDevicesAdapter? = null

    val rows: AsyncDiffSimpleList<RoomItemBean>? get() = adapter?.list

    /** Screens the space page opens for a result hand it back here. */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        ActivityUtil.dispatchResult(it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createSpacePage(inflater) ?: RecyclerView(inflater.context)

    /** The space module's page of this room when the current home is shown as spaces, else null. */
    private fun createSpacePage(inflater: LayoutInflater): View? {
        val family = serviceOf<AbsFamilyService>() ?: return null
        if (family.getHomeType(family.currentHomeId) != 1) return null
        val service = serviceOf<AbsSingleRoomSpaceService>() ?: return null
        service.onFragmentCreated(this, resultLauncher, roomId) { selected ->
            logHomeMix("MixHomeRoomFragment => space page selects room $selected")
        }
        val page = service.getSpaceRoomPage(inflater.context, RecyclerView.RecycledViewPool(), { room ->
            logHomeMix("MixHomeRoomFragment => space page of room ${room.id} shown")
        }, false, false)
        (page as? IRoomPager)?.apply {
            setRoom(RoomUIBean().apply {
                id = roomId
                name = family.roomBeans.orEmpty().firstOrNull { it.roomId == roomId }?.name
            })
            onSelect(true, false)
        }
        return page
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (view !is RecyclerView) return
        val model = MixRoomDevicesViewModel(this, roomId, false)
        val rowAdapter = RoomDevicesAdapter(model, false, true, layoutInflater, this)
        viewModel = model
        adapter = rowAdapter
        (view as RecyclerView).apply {
            layoutManager = GridLayoutManager(context, SPAN_COUNT).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int = when (rowAdapter.getItemViewType(position)) {
                        1 -> if (isGridStyle()) 1 else SPAN_COUNT
                        2, 9 -> 1
                        else -> SPAN_COUNT
                    }
                }
            }
            itemAnimator = null
            this.adapter = rowAdapter
        }
        reloadRoomData(true, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel = null
        adapter = null
    }

    private fun isGridStyle() = (serviceOf<AbsWholeHouseService>()?.roomDeviceStyle ?: DeviceListStyle.GRID) == DeviceListStyle.GRID

    /** Shows the room's rows again from the cached room record. */
    fun refreshRoomList() = reloadRoomData(true, false)

    fun reloadRoomData(cache: Boolean, batch: Boolean) {
        val list = rows ?: return
        viewModel?.getRoomData(cache, batch, list.itemCount == 0, list)
    }

    override fun onListStartUpdate() {
        logHomeMix("MixHomeRoomFragment => rows of room $roomId update")
    }

    override fun onListChanged(changeCount: Int) {
        logHomeMix("MixHomeRoomFragment => rows of room $roomId changed: $changeCount")
    }

    companion object {
        private const val ARG_ROOM_ID = "roomId"
        private const val SPAN_COUNT = 2

        @JvmStatic
        fun newInstance(roomId: Long): MixHomeRoomFragment = MixHomeRoomFragment().apply {
            arguments = Bundle().apply { putLong(ARG_ROOM_ID, roomId) }
        }
    }
}
