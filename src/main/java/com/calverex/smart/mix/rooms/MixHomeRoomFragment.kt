/*
 * One room page of the mixed home screen: the room's item list, for the room given in the
 * arguments. MixRoomDevicesViewModel (made with the page's view) loads the rows into the list;
 * the first load shows the loading row first.
 */
package com.calverex.smart.mix.rooms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.adv.api.bean.room.RoomItemBean
import unnamed.AsyncDiffSimpleList

class MixHomeRoomFragment : Fragment() {

    val roomId: Long get() = arguments?.getLong(ARG_ROOM_ID) ?: 0L

    var viewModel: MixRoomDevicesViewModel? = null
        private set

    val rows = AsyncDiffSimpleList(object : DiffUtil.ItemCallback<RoomItemBean>() {
        override fun areItemsTheSame(oldItem: RoomItemBean, newItem: RoomItemBean) = oldItem.isSameId(newItem)

        override fun areContentsTheSame(oldItem: RoomItemBean, newItem: RoomItemBean) = oldItem.isSameContent(newItem)
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(inflater.context, 2)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = MixRoomDevicesViewModel(this, roomId, false)
        reloadRoomData(true, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel = null
    }

    /** Shows the room's rows again from the cached room record. */
    fun refreshRoomList() = reloadRoomData(true, false)

    fun reloadRoomData(cache: Boolean, batch: Boolean) {
        viewModel?.getRoomData(cache, batch, rows.itemCount == 0, rows)
    }

    companion object {
        private const val ARG_ROOM_ID = "roomId"

        @JvmStatic
        fun newInstance(roomId: Long): MixHomeRoomFragment = MixHomeRoomFragment().apply {
            arguments = Bundle().apply { putLong(ARG_ROOM_ID, roomId) }
        }
    }
}
