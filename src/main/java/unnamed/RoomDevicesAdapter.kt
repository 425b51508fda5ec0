/*
 * Drives a RecyclerView of room content, such as device cards, scenes, hints, loading and empty
 * states, from an AsyncDiffSimpleList of RoomItemBean that diffs updates and pushes them into this
 * adapter. For each view type, the room light service gets the first chance to create and bind the
 * holder, and the adapter's own `when` table builds a themed card shell only when that service is
 * absent or returns null. The whole-house service's device style is read on every call to
 * getItemViewType and onViewAttachedToWindow, so changing the style changes view types and
 * full-span rows. The view model and change callback are held weakly, so the adapter never keeps
 * them alive.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.calverex.smart.OnListChangeCallback
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.room.RoomItemBean
import com.calverex.smart.home.adv.api.service.AbsRoomLightModuleService
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.home.adv.api.service.DeviceListStyle
import com.calverex.smart.home.adv.logDHomeRoom
import com.calverex.smart.home.adv.logHomeRoom
import com.calverex.smart.home.adv.widget.MediumCardShellLayout
import com.calverex.smart.home.theme.api.AbsHomeThemeService
import com.calverex.smart.homepage.dimenSize
import com.calverex.smart.iternal.IRoomDevicesViewModel
import com.calverex.smart.uibizcomponents.home.devicecard.SmallCardShellLayout
import java.lang.ref.WeakReference

/**
 * Takes a nullable view model, which is passed on to every holder the adapter builds; the tab and
 * mixed-home flags choose which theme keys are applied.
 */
class RoomDevicesAdapter(
    viewModel: IRoomDevicesViewModel?,
    asTab: Boolean,
    isMixHome: Boolean,
    inflater: LayoutInflater,
    callback: OnListChangeCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val asTab: Boolean = asTab

    private val isMixHome: Boolean = isMixHome

    private val inflater: LayoutInflater = inflater

    /**
     * Weak so that the adapter does not keep the listener alive; getCallback returns null once it
     * has been collected.
     */
    private val callbackRef: WeakReference<OnListChangeCallback> = WeakReference(callback)

    private val viewModelRef: WeakReference<IRoomDevicesViewModel?> = WeakReference(viewModel)

    /**
     * Read through the weak reference on each access, so holders created after the view model has
     * been collected receive null.
     */
    private val viewModel: IRoomDevicesViewModel?
        get() = viewModelRef.get()

    /**
     * Kotlin's lazy runs the initializer once even when it yields null, so a missing service stays
     * null for the adapter's lifetime.
     */
    private val wholeHouseService: AbsWholeHouseService? by lazy {
        serviceOf<AbsWholeHouseService>()
    }

    /**
     * Built on first access, often from getItemCount. The list is bound to this adapter and given
     * whatever callback is still reachable at that moment; a callback collected before then is
     * never attached.
     */
    val list: AsyncDiffSimpleList<RoomItemBean> by lazy {
        AsyncDiffSimpleList(RoomItemDiffCallback()).also {
            it.bindAdapter(this)
            it.setListChangeCallback(getCallback())
        }
    }

    private val roomLightService: AbsRoomLightModuleService? by lazy {
        createRoomLightService()
    }

    private fun createRoomLightService(): AbsRoomLightModuleService? {
        return serviceOf<AbsRoomLightModuleService>()
    }

    /**
     * Themes the card only when the adapter is shown as a tab; otherwise the inflated layout keeps
     * its own styling.
     */
    private fun applyHomeTheme(itemView: View) {
        if (asTab) {
            serviceOf<AbsHomeThemeService>()?.applyTheme(itemView, "home_room")
        }
    }

    /**
     * Only the room device card layout gets the small card shell; every other layout sits in a
     * plain FrameLayout.
     */
    private fun createCardShell(
        context: Context,
        layoutId: Int,
    ): ViewGroup {
        return if (layoutId == R.layout.home_adv_card_device_room_delegate) {
            SmallCardShellLayout(context)
        } else {
            FrameLayout(context)
        }
    }

    /**
     * Panel devices use a medium shell whose height depends on whether the device is a pad. They
     * have their own theme key, which is applied only when shown as a tab.
     */
    private fun createPanelDeviceView(context: Context): View {
        val cardShell = MediumCardShellLayout(context)
        inflater.inflate(
            R.layout.home_adv_card_device_medium_delegate,
            cardShell
        )
        val cardHeight = (if (DeviceInfo4.isPad()) dimenSize(R.dimen.home_adv_card_medium) else {
            dimenSize(
                R.dimen.home_adv_card_phone_medium
            )
        })
        // Because inflate attaches to the shell, child 0 is the inflated root and already carries
        // layout params from the shell, so its height can be overwritten.
        val itemView = cardShell.getChildAt(0)
        if (asTab) {
            serviceOf<AbsHomeThemeService>()?.applyTheme(itemView, "home_adv_medium_device")
        }
        itemView.layoutParams.height = cardHeight
        return cardShell
    }

    /**
     * cardHeight follows ViewGroup.LayoutParams conventions: -1 is MATCH_PARENT, -2 is
     * WRAP_CONTENT, and a positive value is a pixel size. The space row passes 0, which collapses
     * the inflated root to zero height. Only the height is replaced; the width comes from the
     * layout file.
     */
    private fun inflateCard(
        context: Context,
        layoutId: Int,
        cardHeight: Int,
        applyHomeTheme: Boolean = false
    ): View {
        val cardShell = createCardShell(context, layoutId)
        // For MATCH_PARENT, the shell itself must also fill its parent, or the child's full height
        // would be bounded by a wrapping shell.
        if (cardHeight == -1) {
            cardShell.layoutParams = ViewGroup.LayoutParams(-1, -1)
        }
        // Attaching to the shell, rather than inflating detached, lets the root's XML layout
        // attributes be resolved against the shell.
        inflater.inflate(layoutId, cardShell)
        val itemView = cardShell.getChildAt(0)
        if (applyHomeTheme) {
            applyHomeTheme(itemView)
        }
        val layoutParam = itemView.layoutParams
        layoutParam.height = cardHeight
        return cardShell
    }

    private fun getCallback(): OnListChangeCallback? {
        return callbackRef.get()
    }

    @JvmName("currentRoomLightService")
    private fun getRoomLightService(): AbsRoomLightModuleService? {
        return roomLightService
    }

    fun getWholeHouseServiceOrNull(): AbsWholeHouseService? {
        return wholeHouseService
    }

    override fun getItemCount(): Int {
        return list.itemCount
    }

    override fun getItemViewType(position: Int): Int {
        // Falls back to GRID when the service is unavailable, so type 1 then stays 1.
        val roomDeviceStyle = wholeHouseService?.getRoomDeviceStyle() ?: DeviceListStyle.GRID
        // A position outside the list maps to -1 rather than reading an item.
        if (position < 0 || position >= list.itemCount) {
            return -1
        }
        // Devices are shown as long cards (type 101) in list style
        return if (roomDeviceStyle == DeviceListStyle.LIST && list.getItem(position).type == 1) {
            101
        } else {
            list.getItem(position).type
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of the BaseRoomDeviceHolder type bind themselves from the item. Any other holder
        // is handed to the room light service together with the item and its position.
        if (holder is BaseRoomDeviceHolder) {
            holder.bind(list.getItem(position))
        } else {
            getRoomLightService()?.bindViewHolder(holder, list.getItem(position), position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A non-null holder from the room light service always wins. If its root is a CardView
        // with content, that first child is themed with a key chosen by isMixHome.
        return getRoomLightService()?.createViewHolder(inflater, parent, viewType)?.also {
            val itemView = it.itemView
            if (itemView is CardView) {
                val cardView = itemView
                if (cardView.childCount > 0) {
                    serviceOf<AbsHomeThemeService>()?.applyTheme(
                        cardView.getChildAt(0),
                        if (isMixHome) "home_mix_room_light" else "home_room_light"
                    )
                }
            }
        } ?: run {
            // Reached only when there is no room light service or it returns null for this type.
            // Each type pairs a layout with a height rule and a holder class, and every holder
            // receives the possibly null view model.
            when (viewType) {
                1 -> {
                    logDHomeRoom("onCreateViewHolder:viewType:ROOM_MODULE_TYPE_DEVICE")
                    RoomDeviceViewHolder(
                        inflateCard(
                            parent.context,
                            R.layout.home_adv_card_device_room_delegate,
                            dimenSize(if (DeviceInfo4.isPad()) R.dimen.home_adv_card_large else R.dimen.home_adv_card_room_medium),
                            true
                        ),
                        viewModel
                    )
                }

                101 -> {
                    logDHomeRoom("onCreateViewHolder:viewType:ROOM_MODULE_TYPE_DEVICE_LONG")
                    RoomDeviceViewHolder2(
                        inflateCard(
                            parent.context,
                            R.layout.home_adv_card_device_large_delegate_room,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            true
                        ),
                        viewModel
                    )
                }

                // Types 4, 5 and 10 share one hint layout and holder, differing only in the item
                // bound to them later.
                4, 5, 10 -> {
                    RoomHintViewHolder(
                        inflateCard(
                            parent.context,
                            R.layout.recycler_room_devices_hint,
                            -2
                        ),
                        viewModel
                    )
                }

                81 -> {
                    RoomSpecialHintViewHolder(
                        inflateCard(
                            parent.context,
                            R.layout.recycler_item_room_devices_special_hint,
                            -2
                        ),
                        viewModel
                    )
                }

                2 -> {
                    RoomSceneViewHolder(
                        inflateCard(
                            parent.context,
                            R.layout.room_card_scene_small,
                            dimenSize(R.dimen.home_adv_card_small),
                            true
                        ),
                        viewModel
                    )
                }

                3 -> {
                    RoomEmptyViewHolder(
                        inflateCard(
                            parent.context,
                            R.layout.recycler_room_devices_empty,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        ),
                        viewModel
                    )
                }

                82 -> {
                    RoomNameViewHolder(
                        inflateCard(
                            parent.context,
                            R.layout.recycler_item_room_setting,
                            -2
                        ),
                        viewModel
                    )
                }

                80 -> {
                    RoomSpaceViewHolder(
                        inflateCard(
                            parent.context,
                            R.layout.recycler_item_room_devices_space,
                            0
                        ),
                        viewModel
                    )
                }

                8 -> {
                    RoomLoadingViewHolder(
                        inflateCard(
                            parent.context,
                            R.layout.recycler_room_devices_loading,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        ),
                        viewModel
                    )
                }

                99 -> {
                    RoomIpcCardViewHolder(
                        inflateCard(
                            parent.context,
                            R.layout.recycler_item_room_ipc_card,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ),
                        viewModel
                    )
                }

                9 -> {
                    logDHomeRoom("onCreateViewHolder:viewType:ROOM_MODULE_TYPE_PANEL_DEVICE")
                    RoomPanelViewHolder(
                        createPanelDeviceView(parent.context),
                        viewModel
                    )
                }

                else -> {
                    // Any type not handled by the service or listed here, including the -1 used
                    // for out-of-range positions, fails here.
                    throw IllegalArgumentException("unknown type:" + viewType)
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val itemType: Int = holder.itemViewType
        // On a multi-column display, a type in ROOM_FULL_SPAN_TYPES gets full span in LIST style
        // and loses it in any other style, when a StaggeredGridLayoutManager is the holder's
        // layout manager.
        if (DisplayInfo.isMultiColumn() && ROOM_FULL_SPAN_TYPES.contains(itemType)) {
            logHomeRoom("onViewAttachedToWindow: $itemType is full span")
            val roomDeviceStyle = wholeHouseService?.getRoomDeviceStyle() ?: DeviceListStyle.GRID
            val holderLayoutParam = holder.itemView.layoutParams
            if (holderLayoutParam is StaggeredGridLayoutManager.LayoutParams) {
                // Applied at attach time, because the view's layout params belong to the
                // layout manager rather than to the holder.
                holderLayoutParam.isFullSpan = roomDeviceStyle == DeviceListStyle.LIST
            }
        }
    }

    companion object {
        // View types that take the whole row in list style
        private val ROOM_FULL_SPAN_TYPES = setOf(
            99, 5, 10,
            82, 3, 6,
            80
        )
    }

    /**
     * The list compares items by id to detect moves and removals, and checks contents only for
     * pairs with the same id, to decide whether to rebind.
     */
    class RoomItemDiffCallback : DiffUtil.ItemCallback<RoomItemBean>() {
        override fun areItemsTheSame(oldItem: RoomItemBean, newItem: RoomItemBean): Boolean {
            return oldItem.isSameId(newItem)
        }

        override fun areContentsTheSame(oldItem: RoomItemBean, newItem: RoomItemBean): Boolean {
            return oldItem.isSameContent(newItem)
        }
    }
}
