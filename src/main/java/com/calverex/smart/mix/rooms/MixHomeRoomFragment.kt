/*
 * One room page of the mixed home screen: the room's item list, for the room given in the
 * arguments. Its rows come from MixRoomDevicesViewModel (not yet in the build).
 */
package com.calverex.smart.mix.rooms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MixHomeRoomFragment : Fragment() {

    val roomId: Long get() = arguments?.getLong(ARG_ROOM_ID) ?: 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(inflater.context, 2)
        }

    companion object {
        private const val ARG_ROOM_ID = "roomId"

        @JvmStatic
        fun newInstance(roomId: Long): MixHomeRoomFragment = MixHomeRoomFragment().apply {
            arguments = Bundle().apply { putLong(ARG_ROOM_ID, roomId) }
        }
    }
}
