/*
 * Shows a room's devices and groups as an expandable, reorderable list, where each DeviceGroup
 * becomes one header row followed by its items when expanded. Every position lookup (header test,
 * group index, child index, child item, item count) walks visibleGroups in order, counting one row
 * per header plus the items of groups whose index is in expandedGroups, so all of them must agree
 * on that layout. DeviceViewHolder binds each item's check state, icon, warning, open/close switch
 * and discern countdown, and forwards taps to OnSortListener. Drag moves swap items inside one
 * group only, and countdown times arriving through updateCountdowns are shown as seconds on the
 * discern button.
 */
package com.calverex.smart.homepage.light.room.manage

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.sdk.device.LightThingDeviceManager
import com.calverex.sdk.device.utils.LightVirtualGroupIdListManager
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.ui.light.R
import com.calverex.smart.home.ui.light.databinding.HomepageLightItemAdjustSingleRoomDeviceBinding
import com.calverex.smart.uispecs.component.recyclerView.swipe.LightSwipeMenuRecyclerView
import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener
import unnamed.ColorRes2
import unnamed.DeviceGroup
import unnamed.DimenUtils
import unnamed.DrawableUtils
import unnamed.MovedItem
import unnamed.ProductHelper
import unnamed.TextRes
import unnamed.TimerEntry
import unnamed.ToastUtils2
import unnamed.ViewBinder
import java.util.Collections
import kotlin.math.floor

/**
 * The swipe recycler view is kept so the move listener can be installed on it and device rows can
 * start a drag from their handle.
 */
class DeviceAdjustSingleRoomItemAdapter(private val mRecyclerView: LightSwipeMenuRecyclerView) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val visibleGroups = mutableListOf<DeviceGroup>() // 当前显示的数据
    private val originalGroups = mutableListOf<DeviceGroup>() // 原始数据
    // Item order of each original group, as drags swap items in the groups' own item lists.
    private val originalItems = mutableListOf<List<MovedItem>>()
    /**
     * Remaining discern countdown in milliseconds, keyed by item id; filled by updateCountdowns
     * and read when a device row binds.
     */
    private val countdowns = HashMap<String, Long>()
    private var sortOpen = false // 是否处于排序模式
    private var sortListener: OnSortListener? = null
    private var highlight = 0
    /**
     * Indices into visibleGroups, not group ids, so they only stay valid while visibleGroups keeps
     * the same order and size; updateData and restoreOriginalData reset it to every index, so all
     * groups start expanded.
     */
    private val expandedGroups = mutableSetOf<Int>()

    init {
        // Drag handling: a move is accepted only between two item rows of the same group, and the
        // swap is made in that group's items() list so the flattened positions stay in step with
        // the data.
        mRecyclerView.setOnItemMoveListener(object : OnItemMoveListener {
            override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
                val srcPos = srcHolder.bindingAdapterPosition
                val targetPos = targetHolder.bindingAdapterPosition

                // Returning false leaves the dragged row where it is, so a header never moves and
                // items never cross a header.
                if (isHeaderPosition(srcPos) || isHeaderPosition(targetPos)) {
                    return false // Disallow moving headers
                }

                val srcGroupIndex = groupIndexOf(srcPos)
                val targetGroupIndex = groupIndexOf(targetPos)

                if (srcGroupIndex == targetGroupIndex) { // Ensure items are moved within the same group
                    // childIndexOf gives indices within the group, e.g. header at 0 with items at
                    // 1 and 2: moving row 2 onto row 1 swaps item indices 1 and 0.
                    Collections.swap(visibleGroups[srcGroupIndex].items(), childIndexOf(srcPos), childIndexOf(targetPos))
                    notifyItemMoved(srcPos, targetPos)
                    sortListener?.onItemMoved(srcPos, targetPos)
                    return true
                }
                return false
            }

            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {
            }
        })
    }

    /**
     * Returns the group that owns a flattened position, whether it is the header row or one of
     * that group's expanded item rows; throws for a position past the last row.
     */
    private fun groupIndexOf(position: Int): Int {
        var currentPos = 0
        visibleGroups.forEachIndexed { index, group ->
            if (currentPos == position) return index
            currentPos++
            if (expandedGroups.contains(index)) {
                group.items().forEach { _ ->
                    if (currentPos == position) return index
                    currentPos++
                }
            }
        }
        throw IllegalArgumentException("Invalid position")
    }

    /**
     * Matches header rows only: item rows of expanded groups are skipped in one step, so an item
     * position never matches and ends in the exception.
     */
    private fun categoryIndexOf(position: Int): Int {
        var currentPos = 0
        visibleGroups.forEachIndexed { index, _ ->
            if (currentPos == position) return index
            currentPos++
            if (expandedGroups.contains(index)) {
                currentPos += visibleGroups[index].items().size
            }
        }
        throw IllegalArgumentException("Invalid position")
    }

    /**
     * Example: groups A (2 items, expanded) and B (collapsed) give headers at 0 and 3, so 0 and 3
     * return true and 1, 2 or any position past the list return false.
     */
    private fun isHeaderPosition(position: Int): Boolean {
        var currentPos = 0
        visibleGroups.forEachIndexed { index, _ ->
            if (position == currentPos) return true
            currentPos++
            if (expandedGroups.contains(index)) {
                currentPos += visibleGroups[index].items().size
            }
        }
        return false
    }

    /**
     * Returns the index of an item within its own group; a header position is counted past without
     * a match, so it throws.
     */
    private fun childIndexOf(position: Int): Int {
        var currentPos = 0
        visibleGroups.forEachIndexed { groupIndex, group ->
            currentPos++ // Category header
            if (expandedGroups.contains(groupIndex)) {
                group.items().forEachIndexed { itemIndex, _ ->
                    if (currentPos == position) return itemIndex
                    currentPos++
                }
            }
        }
        throw IllegalArgumentException("Invalid position")
    }

    /**
     * Same walk as childIndexOf but returns the item itself; called by onBindViewHolder only for
     * rows typed as items.
     */
    private fun getChildItem(position: Int): MovedItem {
        var currentPos = 0
        visibleGroups.forEachIndexed { groupIndex, group ->
            currentPos++ // Category header
            if (expandedGroups.contains(groupIndex)) {
                group.items().forEach { item ->
                    if (currentPos == position) return item
                    currentPos++
                }
            }
        }
        throw IllegalArgumentException("Invalid position")
    }

    /**
     * Clears the data, countdowns and expansion state without calling any notify method.
     */
    fun clearAll() {
        countdowns.clear()
        originalGroups.clear()
        originalItems.clear()
        visibleGroups.clear()
        expandedGroups.clear()
    }

    /**
     * Puts back the groups last passed to updateData in their item order then, with every group
     * expanded again.
     */
    fun restoreOriginalData() { // 恢复原始数据
        visibleGroups.clear()
        expandedGroups.clear()
        originalGroups.forEachIndexed { index, group -> Collections.copy(group.items(), originalItems[index]) }

        visibleGroups.addAll(originalGroups) // 从原始数据恢复
        // Expands every group, since expansion is stored by index.
        expandedGroups.addAll(originalGroups.indices)
        notifyDataSetChanged()
    }

    fun setHighlight(value: Int) {
        highlight = value
        notifyDataSetChanged()
    }

    /**
     * i is the group index and position the header row, both captured when the header was bound.
     */
    private fun onHeaderClicked(adapter: DeviceAdjustSingleRoomItemAdapter,i: Int,position: Int,view: View) {
            adapter.toggleExpanded(i)
            adapter.notifyItemChanged(position) // Update header icon
        }

    /**
     * Adds or removes the group index and redraws every row, because expanding or collapsing
     * shifts the positions of all later rows.
     */
    private fun toggleExpanded(position: Int) {
        if (expandedGroups.contains(position)) {
            expandedGroups.remove(position)
        } else {
            expandedGroups.add(position)
        }
        notifyDataSetChanged()
    }

    /**
     * Receives row actions; the move callback gets flattened adapter positions, which include
     * header rows.
     */
    interface OnSortListener {
        fun onOpenClick(item: MovedItem)
        fun onCloseClick(item: MovedItem)
        fun onDiscernClick(item: MovedItem)
        fun onItemMoved(fromPosition: Int, toPosition: Int)
        fun onItemNameClick(item: MovedItem, pos: Int)
        fun onCheckStateClick(item: MovedItem, pos: Int)
    }

    fun setSortListener(onSortListener: OnSortListener?) {
        sortListener = onSortListener // 排序拖拽管理监听者
    }

    // 切换排序模式，排序时显示拖拽手柄
    fun setSortOpen(openSort: Boolean) {
        this.sortOpen = openSort
        notifyDataSetChanged()
    }

    /**
     * Stores each timer and refreshes the matching row; i is bumped before each item check of an
     * expanded group and once more per group for the next header, e.g. header at 0 and items at 1
     * and 2: the second item is found with i = 2. An item of a collapsed group has no row; its
     * timer shows once the group is expanded.
     */
    fun updateCountdowns(list: List<TimerEntry>) {
        for (entry in list) {
            countdowns[entry.key] = entry.value
            var i = 0
            for ((groupIndex, group) in visibleGroups.withIndex()) {
                for (deviceItem in group.items().takeIf { expandedGroups.contains(groupIndex) }.orEmpty()) {
                    // Counting before the id test makes i the item's row, since the group header
                    // takes the row before it.
                    i++
                    if (deviceItem.id() == entry.key) {
                        "notifyItemChanged: $i"
                        notifyItemChanged(i)
                        break
                    }
                }
                // Counts the header row of the next group.
                i++
            }
        }
    }

    /**
     * Flattens all groups in their current order, including collapsed ones, so drag reordering is
     * reflected in the result.
     */
    fun getData(): List<MovedItem> { // 获取数据
        val allItems = mutableListOf<MovedItem>()
        visibleGroups.forEach { group ->
            allItems.addAll(group.items())
        }
        return allItems
    }

    /**
     * One row per group header plus the item count of each expanded group; e.g. groups of 2
     * (expanded) and 3 (collapsed) give 2 + 2 = 4 rows.
     */
    override fun getItemCount(): Int {
        var count = visibleGroups.size
        visibleGroups.forEachIndexed { index, _ ->
            if (expandedGroups.contains(index)) {
                count += visibleGroups[index].items().size
            }
        }
        return count
    }

    /**
     * Type 0 is a header row and 1 is a device row; onCreateViewHolder uses the same two values.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isHeaderPosition(position)) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryViewHolder) {
            // Only header positions reach this branch, so categoryIndexOf finds a matching group.
            val i = categoryIndexOf(position)
            val group = visibleGroups[i]
            holder.categoryName.text = group.name()

            // Set the icon based on the expanded state
            if (expandedGroups.contains(i)) {
                holder.expandButton.setImageResource(R.drawable.ic_expand_more)
            } else {
                holder.expandButton.setImageResource(R.drawable.ic_expand_less)
            }
            // The click toggles the group and redraws, so i and position captured here are
            // refreshed on the next bind.
            holder.expandButton.setOnClickListener { it ->
                onHeaderClicked(this, i,position,it)
            }
        } else if (holder is DeviceViewHolder) {
            val item = getChildItem(position)
            holder.bind(position, item)
        }
    }

    /**
     * Inflates the header layout for type 0 and the device layout for any other type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.homepage_light_item_adjust_single_room_device_parent, parent, false)
            CategoryViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.homepage_light_item_adjust_single_room_device, parent, false)
            DeviceViewHolder(view)
        }
    }

    /**
     * A null list empties the adapter; otherwise the same groups fill both the shown and the
     * restore lists.
     */
    fun updateData(dataList: List<DeviceGroup>?) {
        visibleGroups.clear()
        originalGroups.clear()
        originalItems.clear()
        expandedGroups.clear()
        if (dataList != null) {
            visibleGroups.addAll(dataList)
            originalGroups.addAll(dataList)
            originalItems.addAll(dataList.map { it.items().toList() })
            expandedGroups.addAll(dataList.indices)
        }
        notifyDataSetChanged()
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryName: TextView = itemView.findViewById(R.id.category_name)
        val expandButton: ImageView = itemView.findViewById(R.id.expand_button)
    }

    /**
     * Binds one device or group item and owns its drag handle touch; it reads sortOpen, countdowns
     * and sortListener from the outer adapter.
     */
    inner class DeviceViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        View.OnTouchListener {
        private val binding: HomepageLightItemAdjustSingleRoomDeviceBinding
        /**
         * Notifies the listener, shows the pressed left-side background with a 19 dp radius, then
         * restores the normal background after 300 ms.
         */
        private fun handleCloseClick(
            adapter: DeviceAdjustSingleRoomItemAdapter,
            item: MovedItem,
            view: View
        ) {
            adapter.sortListener?.onCloseClick(item)
            view.background = DrawableUtils.leftPressedBackground(DimenUtils.dp2px(view.context, 19.0f))
            view.postDelayed(
                { this.resetCloseBackground(view) },
                300L
            )
        }

        private fun resetCloseBackground(view: View) {
            view.setBackgroundResource(R.drawable.homepage_light_left_close_bg)

        }

        private fun handleOpenClick(
            adapter: DeviceAdjustSingleRoomItemAdapter,
            item: MovedItem,
            view: View
        ) {
            adapter.sortListener?.onOpenClick(item)
            view.background = DrawableUtils.rightPressedBackground(DimenUtils.dp2px(view.context, 19.0f))
            view.postDelayed(
                { this.resetOpenBackground(view) },
                300L
            )
        }

        private fun resetOpenBackground(view: View) {
              // 恢复默认样式
           view.setBackgroundResource(R.drawable.homepage_light_right_open_bg)

        }

        /**
         * Converts dp to pixels with the display metrics of the given context, e.g. 12 dp on a
         * density-2 screen gives 24 px.
         */
        private fun dpToPx(value: Float, context: Context): Float {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value,
                context.resources.displayMetrics
            )
        }

        init {
            binding = HomepageLightItemAdjustSingleRoomDeviceBinding.bind(itemView)
            binding.itemIvDrag.setOnTouchListener(this)
        }

        /**
         * A press on the drag handle starts the drag at once, without a long press.
         */
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                mRecyclerView.startDrag(this)
            }
            // Returning false leaves the event unconsumed, so normal touch handling still runs.
            return false
        }

        /**
         * The discern button appears only when the item's data point codes contain "data_sync",
         * read from the group for group items and from the device otherwise; a missing group or
         * device counts as not containing it.
         */
        private fun updateDiscernButton(item: MovedItem) {
            val containsKey = if (item.isGroup) {
                item.group()?.dpCodes?.containsKey("data_sync") ?: false
            } else {
                item.device()?.dpCodes?.containsKey("data_sync") ?: false
            }

            with(binding.tvDevFind) {
                visibility = if (containsKey) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                if (containsKey) {
                    val s = this.context.getString(TextRes.second_unit)
                    // Milliseconds are floored to whole seconds, e.g. 4500 gives 4 and a label of
                    // 4 followed by the unit; an absent entry gives 0.
                    val second = countdowns[item.id()]?.let { millis ->
                        floor(millis / 1000f).toInt()
                    } ?: 0

                    // Any value under one second counts as finished: the button is enabled again,
                    // shows the default label and the stored entry is dropped.
                    if (second > 0) {
                        "secondInt====> $second"
                        this.isEnabled = false
                        this.text = "${second}$s"
                    } else {
                        this.isEnabled = true
                        this.text = this.context.getString(R.string.light_discern)
                        countdowns.remove(item.id())
                    }

                    // The listener is set on every bind, so a tap always uses the item currently
                    // bound to this row.
                    ViewBinder.setClickListener(this) { _ ->
                        startDiscernCountdown(this, s, this@DeviceAdjustSingleRoomItemAdapter, item)
                    }
                }
            }
        }

        /**
         * Disables the button and shows 20 seconds straight away; later values must come from
         * updateCountdowns.
         */
        private fun startDiscernCountdown(
            button: Button,
            s: String,
            adapter: DeviceAdjustSingleRoomItemAdapter,
            item: MovedItem
        ) {
            button.isEnabled = false
            button.text = "20$s"
            adapter.sortListener?.onDiscernClick(item)
        }

        /**
         * Rounds the top corners by 12 dp on a group's first item (row after a header) and the
         * bottom corners on its last item (row before a header, or the last row), so a one-item
         * group is rounded on all four corners.
         */
        private fun createItemBackground(position: Int): GradientDrawable {
            val context = itemView.context

            val gradientDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(ContextCompat.getColor(context, ColorRes2.item_background))
            }

            val radiusDp = 12f.takeIf {
                isHeaderPosition(position - 1)
            } ?: 0f

            val bottomRadiusDp = 12f.takeIf {
                position == itemCount - 1 || isHeaderPosition(position + 1)
            } ?: 0f

            // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // so the first four values are the top radius and the last four the bottom one.
            gradientDrawable.cornerRadii = floatArrayOf(
                dpToPx(radiusDp, context), dpToPx(radiusDp, context),
                dpToPx(radiusDp, context), dpToPx(radiusDp, context),
                dpToPx(bottomRadiusDp, context), dpToPx(bottomRadiusDp, context),
                dpToPx(bottomRadiusDp, context), dpToPx(bottomRadiusDp, context)
            )


            return gradientDrawable
        }

        /**
         * Looks up the product by the group's productId or the device's product bean id; a missing
         * group or device gives false.
         */
        private fun isSupportedProduct(item: MovedItem): Boolean {
            if (item.isGroup) {
                item.group()?.let {
                    return ProductHelper.isSupported(ThingHomeSdk.getDataInstance().getProductBean(it.productId))
                }
            } else {
                item.device()?.let {
                    return ProductHelper.isSupported(ThingHomeSdk.getDataInstance().getProductBean(it.productBean?.id))
                }
            }

            // Reached only when the needed group or device is null.
            return false
        }

        /**
         * A group whose id is in the virtual group list always counts; otherwise the standard
         * product's productType must be 0, and a missing product gives false.
         */
        private fun isStandardLight(item: MovedItem): Boolean {
            return if (item.isGroup) {
                val isVirtualGroup = LightVirtualGroupIdListManager.getInstance().groupIdList.contains(
                    item.group()?.id ?: 0L
                )
                if (isVirtualGroup) {
                    return true
                }
                val productId = item.group()?.productId ?: 0L
                val productBean = LightThingDeviceManager.getInstance().getStandardProduct(productId.toString())
                productBean?.productType == 0
            } else {
                val productBean = LightThingDeviceManager.getInstance().getStandardProduct(
                    item.device()?.productBean?.id
                )
                productBean?.productType == 0
            }
        }

        /**
         * Shows the item's warning as a toast only when the warning text is not empty.
         */
        private fun showDeviceWarn(item: MovedItem, view: View) {
            if (item.warning()?.isNotEmpty() == true) {
                ToastUtils2.showMessage(view.context, item.warning())
            }
        }

        /**
         * Uses the holder's current adapter position at tap time rather than the position from
         * bind, which may be stale after drag moves.
         */
        private fun handleCheckClick(
            adapter: DeviceAdjustSingleRoomItemAdapter,
            item: MovedItem,
            d: DeviceViewHolder,
            view: View
        ) {
            adapter.sortListener?.onCheckStateClick(item, d.bindingAdapterPosition)
        }

        private fun handleNameClick(
            adapter: DeviceAdjustSingleRoomItemAdapter,
            item: MovedItem,
            d: DeviceViewHolder,
            view: View
        ) {
            adapter.sortListener?.onItemNameClick(item, d.bindingAdapterPosition)
        }

        /**
         * Fills one device row; position is the flattened adapter position and decides the rounded
         * corners.
         */
        fun bind(position: Int, item: MovedItem) {
            with(binding) {
                ivCheckState.isSelected = item.checked()
                // Tints the check icon by checked state, with isSelected also set for
                // selector-based drawables.
                ivCheckState.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(binding.root.context, if (item.checked()) ColorRes2.check_selected else ColorRes2.check_unselected)
                )
                val iconUrl = item.iconUrl()
                if (iconUrl != null) {
                    Glide.with(binding.ivIcon).load(iconUrl).into(ivIcon)
                } else {
                    ivIcon.setImageResource(R.drawable.homepage_light_icon_light_adjust)
                }
                ivIcon.setOnClickListener { showDeviceWarn(item, it) }

                ivDeviceWarn.visibility = if (item.warning().isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                tvName.text = item.title()
                flCheckState.setOnClickListener { handleCheckClick(this@DeviceAdjustSingleRoomItemAdapter, item, this@DeviceViewHolder, it) }
                tvName.setOnClickListener { handleNameClick(this@DeviceAdjustSingleRoomItemAdapter, item, this@DeviceViewHolder, it) }
                flClose.setOnClickListener { handleCloseClick(this@DeviceAdjustSingleRoomItemAdapter, item, it) }
                flOpen.setOnClickListener { handleOpenClick(this@DeviceAdjustSingleRoomItemAdapter, item, it) }

                // Sort mode shows only the drag handle; the check box, switch and discern button
                // are hidden so taps cannot trigger actions while rows move.
                if (this@DeviceAdjustSingleRoomItemAdapter.sortOpen) {
                    flCheckState.visibility = View.GONE
                    itemIvDrag.visibility = View.VISIBLE
                    llSwitch.visibility = View.GONE
                    tvDevFind.visibility = View.GONE
                } else {
                    flCheckState.visibility = View.VISIBLE
                    itemIvDrag.visibility = View.GONE
                    // The open/close switch is shown only for standard lights or supported
                    // products.
                    llSwitch.visibility = if (isStandardLight(item) || isSupportedProduct(item)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    updateDiscernButton(item)
                }

                // Device rows always follow a header, so position is at least 1 here; rows failing
                // this test keep their previous background.
                if (position - 1 >= 0 && position <= itemCount - 1) {
                    root.background = createItemBackground(position)
                }
            }
        }
    }

    companion object
}
