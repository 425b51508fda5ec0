/*
 * Shows a list of rooms as full-size pages in a RecyclerView, one page view per room. Room lists
 * arrive through update and are diffed by id and name in an AsyncDiffSimpleList. That list is
 * bound to this adapter and reports changes to roomChangeCallback. createRoomView builds the page
 * views: when familyService.D2 returns 1, the view comes from one of the space services, chosen by
 * asTab; otherwise it is a RoomDevicesPager backed by viewModel. onBindViewHolder then gives the
 * room at each position to any page that implements IRoomPager, and page titles and item ids are
 * read from the same list.
 */
package com.calverex.smart.rooms.devices

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.OnListChangeCallback
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.home.adv.api.interf.IRoomPager
import com.calverex.smart.home.adv.api.interf.OnRoomActiveListener
import com.calverex.smart.space.api.service.AbsSingleRoomSpaceService
import com.calverex.smart.space.api.service.AbsSpaceService
import com.calverex.smart.widget.IPageTitleHolder
import unnamed.AsyncDiffSimpleList
import unnamed.ResultLauncher
import unnamed.RoomDevicesPager

internal class RoomDevicesAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: RoomDevicesViewModel,
    private val pool: RecyclerView.RecycledViewPool,
    private val asTab: Boolean,
    private val listener: OnRoomActiveListener,
    private val roomChangeCallback: OnListChangeCallback<RoomUIBean>,
    private val childFragmentManager: FragmentManager,
    private val roomActiveListener: OnRoomActiveListener,
    private val activityResultLauncher: ResultLauncher<Intent>?,
    private val scrollToScene: Boolean,
    private val scrollToStandard: Boolean,
) : RecyclerView.Adapter<DeviceViewHolder>(), IPageTitleHolder {

    /**
     * These service lookups are lazy, so serviceOf runs on first use. Each lookup may yield null,
     * and the safe calls below allow for that.
     */
    private val singleRoomSpaceService by lazy {
        serviceOf(AbsSingleRoomSpaceService::class)
    }

    private val spaceService by lazy {
        serviceOf(AbsSpaceService::class)
    }

    private val familyService by lazy {
        serviceOf(AbsFamilyService::class)
    }


    /**
     * Created on first access by any list method. Binding it to this adapter lets its diff results
     * drive the item change notifications here.
     */
    private val roomAdapter by lazy {
        AsyncDiffSimpleList<RoomUIBean>(RoomDiffCallback()).also {
            it.setListChangeCallback(roomChangeCallback)
            it.bindAdapter(this)
        }
    }

    fun update(list: List<RoomUIBean>) = roomAdapter.submitList(list)

    val rooms get() = roomAdapter.list

    fun getRoom(position: Int) = roomAdapter.getItem(position) as RoomUIBean

    /**
     * Returns -1 when no room has that id.
     */
    fun indexOfRoomId(roomId: Long) = roomAdapter.list.indexOfFirst { it.id == roomId }


    /**
     * Views that don't implement IRoomPager, such as the hidden placeholder, receive no room and
     * stay as they were created.
     */
    fun bindRoomPager(holder: DeviceViewHolder, position: Int) {
        when (holder.itemView) {
            is IRoomPager -> {
                val room = roomAdapter.getItem(position) as IRoomUIBean
                (holder.itemView as IRoomPager).setRoom(room)
            }
        }
    }

    fun createRoomView(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        // If familyService is null, isSpace is null and the RoomDevicesPager branch is taken, and
        // a null A2 result passes 0L. viewType is never consulted, so every page is built the same
        // way.
        val isSpace = familyService?.D2(familyService?.A2() ?: 0L)
        if (isSpace == 1) {
            // asTab picks spaceService.y2, otherwise singleRoomSpaceService.w2. Both get the same
            // context, pool, listener and scroll flags.
            val view: View? = if (asTab) {
                spaceService?.y2(
                    parent.context, pool,
                    roomActiveListener,
                    scrollToScene,
                    scrollToStandard
                )
            } else {
                singleRoomSpaceService?.w2(
                    parent.context,
                    pool,
                    roomActiveListener,
                    scrollToScene,
                    scrollToStandard
                )
            }

            // Hidden placeholder when the space service provides no view
            val compatView = view ?: FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                visibility = View.GONE
            }
            return DeviceViewHolder(compatView)
        }

        return DeviceViewHolder(
            RoomDevicesPager(
                parent.context,
                lifecycleOwner,
                asTab,
                viewModel,
                pool,
                listener,
            ).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            })
    }

    override fun getPageTitle(position: Int): String {
        return roomAdapter.getItem(position).name
    }

    override fun getItemCount(): Int = roomAdapter.itemCount

    /**
     * Any exception from the lookup, for example for a position past the current list, yields -1
     * instead of propagating.
     */
    override fun getItemId(position: Int): Long {
        return try {
            roomAdapter.getItem(position).id
        } catch (e: Exception) {
            -1L
        }
    }

    override fun onBindViewHolder(h: DeviceViewHolder, position: Int) = bindRoomPager(h, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        createRoomView(parent, viewType)


    /**
     * Rooms match by id, and contents compare only name. A room whose other fields change while
     * its name stays the same is not reported as changed, so its page is not rebound.
     */
    class RoomDiffCallback : DiffUtil.ItemCallback<RoomUIBean>() {

        override fun areItemsTheSame(oldItem: RoomUIBean, newItem: RoomUIBean) =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: RoomUIBean, newItem: RoomUIBean) =
            oldItem.name == newItem.name
    }
}
