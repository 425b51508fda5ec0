/*
 * Shows one room's panel devices in a grid and lets the user act on them. The user can pick up to
 * nine devices, drag them into a new order, move the picked ones to the front, add them to a home
 * card, move them to another room, delete them, and save the order. initView has to run its steps
 * in a fixed order, because later steps read fields that earlier steps set. The picked devices
 * live in selectedItems, and the adapter holds the order on screen. Every change is sent to
 * DeviceManagementViewModel as a PanelAction. Its uiState rebuilds the grid, and its SaveSuccess
 * effect closes the page. The changed flag decides whether save and back ask the user before
 * leaving.
 */
package com.calverex.smart.device.list.management.panel

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.calverex.sdk.api.IThingCubeHttpBridge
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.management.R
import com.calverex.smart.device.list.management.widget.ISwap
import com.calverex.smart.family.api.AbsFamilyRoomChooseService
import com.calverex.smart.family.api.RoomSelectCallback
import com.calverex.smart.home.adv.api.bean.PanelDeviceItemUIBean
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.ActivityLauncher
import unnamed.AppLogger
import unnamed.BaseBindingActivity
import unnamed.DisplayInfo
import unnamed.DragCallback
import unnamed.DrawableTinter
import unnamed.GridSpaceDecoration
import unnamed.GridSpanCalculator
import unnamed.LoadingHelper
import unnamed.PanelDeviceAdapter
import unnamed.PanelDeviceManagementBinding
import unnamed.RouteBuilder
import unnamed.Router2
import unnamed.ToastBuilder
import unnamed.ToastStyle
import unnamed.ViewClickHelper

class PanelDeviceManagementActivity : BaseBindingActivity<PanelDeviceManagementBinding>(
    PanelDeviceManagementBinding::inflate,
), ISwap, PanelDeviceItemClickListener, PanelDeviceAddItemClickCallBack {
    /**
     * Built lazily through a factory that calls the DeviceManagementViewModel constructor
     * directly. ViewModelProvider returns the same instance for this activity across configuration
     * changes.
     */
    private val viewModel: DeviceManagementViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = DeviceManagementViewModel() as T
            },
        ).get(DeviceManagementViewModel::class.java)
    }

    /**
     * The devices currently picked. refreshItems rebuilds it from the isSelect flags of the
     * refreshed items. toggleSelection adds or removes one entry at a time and refuses to add a
     * tenth.
     */
    private val selectedItems = ArrayList<PanelDeviceItemUIBean>()
    private lateinit var adapter: PanelDeviceAdapter

    private var loadingDialog: Dialog? = null

    /**
     * roomId defaults to -1. loadRooms only looks up a room name when roomId is greater than zero.
     */
    private var groupId = 0L
    private var roomId = -1L
    private var roomName: String = ""
    private var panelDeviceId = ""
    private var supportsAddCardHome = false

    /**
     * Set by a drag or by move-to-top. Save and close read it to decide whether there is anything
     * to submit.
     */
    private var changed = false
    private var allSelected = false

    /**
     * readIntentExtras runs first because initToolbar reads roomName and bindActions reads
     * supportsAddCardHome. initToolbar runs before initRecycler so that a title found by loadRooms
     * is not overwritten. initData runs last because its collectors call refreshItems, which needs
     * the adapter, and it asks for the room's list.
     */
    override fun initView() {
        readIntentExtras()
        initToolbar()
        initRecycler()
        bindActions()
        registerBackCallback()
        initData()
    }

    private fun readIntentExtras() {
        groupId = intent.getLongExtra(KEY_GID, 0L)
        roomId = intent.getLongExtra(KEY_ROOM_ID, -1L)
        roomName = intent.getStringExtra(KEY_ROOM_NAME).orEmpty()
        panelDeviceId = intent.getStringExtra(KEY_PANEL_DEVICE_ID).orEmpty()
        // An explicit extra wins even when it is false. The whole-house service decides only when
        // the key is absent, and a missing service counts as false.
        supportsAddCardHome = if (intent.extras?.containsKey(KEY_IS_ADD_DIY_HOME) == true) {
            intent.getBooleanExtra(KEY_IS_ADD_DIY_HOME, false)
        } else {
            serviceOf(AbsWholeHouseService::class)?.isSupportWholeHouseAddCardHome() ?: false
        }
    }

    private fun initRecycler() {
        // Created before loadRooms, because loadRooms hands the room name map to this adapter.
        adapter = PanelDeviceAdapter(this, false, this, this)

        loadRooms()

        binding.recyclerView.apply {
            setHasFixedSize(false)
            itemAnimator = null
            val margin = ThingThemeUtil.dp2px(this@PanelDeviceManagementActivity, ThingTheme.getDimen("P2"))
            val rdius = ThingThemeUtil.dp2px(this@PanelDeviceManagementActivity, ThingTheme.getDimen("P3"))
            val spacing = ThingThemeUtil.dp2px(this@PanelDeviceManagementActivity, ThingTheme.getDimen("P4"))
            // Each side gets spacing minus rdius as padding. For example, if P4 converts to 48 px
            // and P3 to 36 px, each side gets 12 px.
            setPadding((spacing - rdius).toInt(), 0, (spacing - rdius).toInt(), 0)
            // The same span count is passed to initDragHelper, so the drag callback works with the
            // grid's real column count.
            val spanCount = GridSpanCalculator.getSpanCount(
                this@PanelDeviceManagementActivity,
                DisplayInfo.screenWidth(),
                null,
                DisplayInfo.itemWidths()[0],
                rdius,
                spacing,
            )
            layoutManager = GridLayoutManager(
                this@PanelDeviceManagementActivity,
                spanCount,
            )
            addItemDecoration(GridSpaceDecoration(margin, rdius, rdius, false))
            adapter = this@PanelDeviceManagementActivity.adapter
            initDragHelper(spanCount)
        }
    }

    override fun initToolbar() {
        // Falls back to a fixed string resource when no room name was passed in.
        binding.toolbar.setTitle(
            roomName.ifEmpty {
                getString(R.string.family_madapter_bathroom)
            },
        )
        binding.toolbar.setEndTextView(
            ToolbarBean(
                ToolbarActionType.Text,
                getString(R.string.familymanagement_cancel),
                TextType.Normal,
            ) {
                confirmClose()
            },
        )
        binding.toolbar.setEndText2View(
            ToolbarBean(
                ToolbarActionType.Text,
                getString(R.string.familymanagement_save),
                TextType.Bold,
            ) {
                // Sends the order to the view model only when a drag or move-to-top happened.
                // Otherwise the page closes at once.
                if (changed) {
                    submitDevices(true)
                } else {
                    closePage()
                }
            },
        )
    }

    private fun initData() {
        // Each uiState emission hides the loading dialog and rebuilds the grid. collectLatest
        // cancels a handler that is still running when a newer value arrives.
        lifecycleScope.launch {
            viewModel.uiState.collectLatest { state ->
                dismissLoadingDialog()
                refreshItems(state.items)
            }
        }
        lifecycleScope.launch {
            // Any emission of loadIntentFlow shows the blocking loading dialog until the next
            // uiState or SaveSuccess arrives.
            viewModel.loadIntentFlow.collectLatest {
                showLoadingDialog()
            }
        }
        lifecycleScope.launch {
            viewModel.uiEffect.collectLatest { effect ->
                when (effect) {
                    // The page closes only after the view model reports a successful save. Every
                    // other effect is ignored here.
                    UiEffect.SaveSuccess -> {
                        dismissLoadingDialog()
                        closePage()
                    }
                    else -> Unit
                }
            }
        }
        // The room's list is loaded once the collectors above listen.
        viewModel.dispatch(PanelAction.LoadList(groupId, roomId))
    }

    private fun refreshItems(items: List<PanelDeviceItemUIBean>) {
        // Merges the current selection with the device id from the intent. The intent id is
        // cleared after its first use so later refreshes do not pick it again. For example, with A
        // picked, B from the intent and items A, B, C, both A and B come back picked and C does
        // not.
        val selectedIds = selectedItems.map { it.panelDeviceId }.toMutableSet()
        if (panelDeviceId.isNotEmpty()) {
            selectedIds.add(panelDeviceId)
            panelDeviceId = ""
        }

        // Items are copied with isSelect set, so the adapter and selectedItems both hold these new
        // instances. Picked devices that no longer appear in items drop out of the selection.
        val refreshed = items.map { item ->
            item.copy(isSelect = item.panelDeviceId in selectedIds)
        }
        if (refreshed.isEmpty()) {
            showEmptyState()
        } else {
            showDeviceList()
        }
        selectedItems.clear()
        selectedItems.addAll(refreshed.filter { it.isSelect })
        refreshActionButtons()
        adapter.setItems(refreshed)
    }

    private fun showDeviceList() {
        binding.emptyView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    private fun showEmptyState() {
        binding.emptyView.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    private fun showLoadingDialog() {
        // The dialog cannot be cancelled by the user. Its reference is kept so
        // dismissLoadingDialog can close it later.
        loadingDialog = LoadingHelper.showLoading(this)?.apply {
            setCancelable(false)
        }
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun refreshActionButtons() {
        // The four action buttons are enabled only while something is picked. The add tile is
        // disabled once nine or more devices are picked.
        setActionsEnabled(selectedItems.isNotEmpty())
        // At most 9 devices can be selected
        adapter.setAddItemEnabled(selectedItems.size < 9)
    }

    private fun setActionsEnabled(value: Boolean) {
        binding.tvAddHome.isEnabled = value
        binding.tvMoveTop.isEnabled = value
        binding.tvUpdateRoom.isEnabled = value
        binding.tvRemoveDevices.isEnabled = value

        // Enabled buttons use the n1 colour of the B5 theme palette, and disabled ones use n6.
        val tint = if (value) ThingTheme.B5().n1 else ThingTheme.B5().n6
        applyTintedIcon(binding.tvAddHome, R.drawable.icon_device_add_home_card, tint)
        applyTintedIcon(binding.tvMoveTop, R.drawable.icon_device_management_movetop, tint)
        applyTintedIcon(binding.tvUpdateRoom, R.drawable.icon_update_room, tint)
        applyTintedIcon(binding.tvRemoveDevices, R.drawable.icon_delete_devices, tint)
    }

    private fun applyTintedIcon(
        view: TextView,
        resId: Int,
        color: Int,
    ) {
        // If the drawable cannot be loaded, the view is left as it was.
        val drawable = ContextCompat.getDrawable(this, resId) ?: return
        // Icon goes on top of the text
        DrawableTinter.setCompoundDrawablesTint(
            view,
            arrayOf<Drawable?>(null, drawable, null, null),
            ColorStateList.valueOf(color),
        )
    }

    private fun bindActions() {
        // The add-to-home button is hidden when home cards are not supported. All buttons start
        // disabled because nothing is picked yet.
        binding.tvAddHome.visibility = if (supportsAddCardHome) View.VISIBLE else View.GONE
        ViewClickHelper.setClick(binding.tvAddHome, ::onAddHomeClick)
        ViewClickHelper.setClick(binding.tvMoveTop, ::onMoveTopClick)
        ViewClickHelper.setClick(binding.tvUpdateRoom, ::onUpdateRoomClick)
        ViewClickHelper.setClick(binding.tvRemoveDevices, ::onDeleteClick)
        setActionsEnabled(false)
    }

    private fun initDragHelper(spanCount: Int) {
        // When an IThingCubeHttpBridge service is registered, no touch helper is attached, so
        // dragging never reaches onItemMove.
        if (PluginManager.service(IThingCubeHttpBridge::class.java) != null) {
            L.i(TAG, "fusion cube not support drag")
            return
        }
        ItemTouchHelper(DragCallback(this, spanCount)).attachToRecyclerView(binding.recyclerView)
    }

    private fun registerBackCallback() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    confirmClose()
                }
            },
        )
    }

    private fun submitDevices(isCallback: Boolean) {
        // Sends the adapter's current order as a copy taken with toList, so later changes to the
        // adapter do not change the action.
        viewModel.dispatch(
            PanelAction.SortItems(
                groupId,
                adapter.getItems().toList(),
                isCallback,
            ),
        )
    }

    private fun onDeleteClick(view: View) {
        // A tap while nothing is picked does nothing.
        if (selectedItems.isNotEmpty()) {
            AppLogger.runGuarded(this) { showDeleteDialog() }
        }
    }

    private fun showDeleteDialog() {
        FamilyDialogUtils.showDeleteConfirmDialog(
            this,
            getString(R.string.device_delete_hint_title),
            getString(R.string.device_delete_hint_tip),
            getString(R.string.family_categroylist_item_del),
            getString(R.string.familymanagement_cancel),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onCancelClick() = Unit

                override fun onConfirmClick() {
                    // Copies the selection at the moment of confirmation, not at the moment of the
                    // tap.
                    viewModel.dispatch(PanelAction.Delete(groupId, selectedItems.toList()))
                }
            },
        )
    }

    private fun onAddHomeClick(view: View) {
        if (selectedItems.isNotEmpty()) {
            viewModel.dispatch(PanelAction.AddToHome(groupId, selectedItems.toList()))
        }
    }

    private fun onMoveTopClick(view: View) {
        // Splits the items while keeping each group's own order, then saves straight away. For
        // example, items A, B, C, D with B and D picked become B, D, A, C.
        if (selectedItems.isNotEmpty()) {
            changed = true
            val selectedIds = selectedItems.map { it.panelDeviceId }
            val selected = adapter.getItems().filter { it.panelDeviceId in selectedIds }
            val unselected = adapter.getItems().filterNot { it.panelDeviceId in selectedIds }
            adapter.setItems(ArrayList(selected + unselected))
            allSelected = true
            submitDevices(true)
        }
    }

    private fun onUpdateRoomClick(view: View) {
        if (selectedItems.isNotEmpty()) {
            AppLogger.runGuarded(this) { performUpdateRoom() }
        }
    }

    private fun performUpdateRoom() {
        moveToRoom(selectedItems.toList())
    }

    private fun moveToRoom(items: List<PanelDeviceItemUIBean>) {
        // The chosen room is dispatched with the list captured when the button was tapped. If
        // the room chooser service is absent, nothing happens.
        serviceOf(AbsFamilyRoomChooseService::class)?.showRoomSelectDialog(
            this,
            false,
            null,
            object : RoomSelectCallback {
                override fun onCompleteSelected(roomId: Long?) {
                    viewModel.dispatch(PanelAction.AddToRoom(groupId, items, roomId))
                }
            },
        )
    }

    private fun confirmClose() {
        // Cancel in the dialog discards the changes and closes. Confirm saves, and the page then
        // closes when SaveSuccess arrives.
        if (changed) {
            FamilyDialogUtils.showConfirmAndCancelDialog(
                this,
                "",
                getString(R.string.pannel_save_device_info_text),
                getString(R.string.pannel_save_text),
                getString(R.string.familymanagement_cancel),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onCancelClick() = closePage()

                    override fun onConfirmClick() = submitDevices(true)
                },
            )
        } else {
            closePage()
        }
    }

    private fun closePage() {
        ActivityLauncher.finish(this, 4)
    }

    override fun onItemMove(
        from: Int,
        to: Int,
    ) {
        // Ignores moves to the same slot. canSwapItems also rejects positions outside the list.
        if (from == to) {
            return
        }
        val mutableItems = ArrayList(adapter.getItems())
        if (!canSwapItems(from, to)) {
            return
        }

        changed = true
        // The list removes the item, then inserts it at the target. Moving from 0 to 2 in A, B, C,
        // D gives B, C, A, D. The adapter is then told about a single move instead of a full
        // refresh.
        mutableItems.add(to, mutableItems.removeAt(from))
        adapter.update(mutableItems, false)
        adapter.notifyItemMoved(from, to)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Request code 201 belongs to the room settings screen opened by openRoomSettings. Result
        // code 17 from that screen also closes this page.
        if (requestCode == 201 && resultCode == 17) {
            closePage()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Closes a dialog that may still be showing so it does not outlive the activity.
        dismissLoadingDialog()
        super.onDestroy()
    }

    private fun loadRooms() {
        // Maps each room id, as a string, to its name, with an empty string for a null name. If
        // the data service or its rooms are missing, the map is empty.
        val roomData =
            serviceOf(AbsDeviceDataService::class)
                ?.getDeviceDataApi()
                ?.getDataContainer()
                ?.getRooms()
                ?.associate { room ->
                    room.id.toString() to (room.name ?: "")
                }
                ?: emptyMap()

        adapter.setRoomNameMap(roomData)

        // Fills the title from the map only when no name was passed in, the room id is positive
        // and a non-empty name is found.
        if (roomName.isEmpty() && roomId > 0) {
            roomName = roomData[roomId.toString()].orEmpty()
            if (roomName.isNotEmpty()) {
                binding.toolbar.setTitle(roomName)
            }
        }
    }

    /**
     * Returns whether the tapped device is now picked, and sets isSelect on the bean passed in. At
     * nine picked, only an already-picked device may pass, so it can be unpicked; any other device
     * shows a toast and returns false.
     */
    override fun onItemClick(data: PanelDeviceItemUIBean): Boolean {
        var selected = selectedItems.size < 9
        if (!selected) {
            selected = selectedItems.any { it.panelDeviceId == data.panelDeviceId }
            if (!selected) {
                ToastBuilder.create(this)
                    .style(ToastStyle.ALARM)
                    .text(getString(R.string.toast_max_select_it))
                    .show()
                return false
            }
        }

        // Removes every entry with the same panelDeviceId, or adds the device. For example,
        // tapping one of the nine picked devices removes it and returns false.
        selected =
            selectedItems.isNotEmpty() &&
                selectedItems.any { it.panelDeviceId == data.panelDeviceId }
        if (selected) {
            selectedItems.removeAll { isSameDevice(data, it) }
        } else {
            selectedItems.add(data)
        }
        data.isSelect = !selected
        refreshActionButtons()
        return !selected
    }

    /**
     * Both positions must be inside the current adapter list.
     */
    override fun canSwapItems(from: Int, to: Int): Boolean {
        val size = adapter.getItems().size
        return from in 0 until size && to in 0 until size
    }

    override fun isValidPosition(position: Int): Boolean = position >= 0 && position < adapter.getItems().size

    /**
     * Opens room settings with request code 201, passing the room id, the home id and a room name.
     * The name comes first from the data service's current rooms and falls back to roomName.
     */
    override fun openRoomSettings() {
        val path = "room_setting_panel_dev"
        RouteBuilder(this, path)
            .apply {
                extras =
                    Bundle().apply {
                        putLong(KEY_ROOM_ID, roomId)
                        putLong("homeId", groupId)
                        putString(
                            KEY_ROOM_NAME,
                            serviceOf(AbsDeviceDataService::class)
                                ?.getDeviceDataApi()
                                ?.getDataContainer()
                                ?.getRooms()
                                ?.firstOrNull { it.id == roomId }
                                ?.name ?: roomName,
                        )
                    }
                requestCode = 201
            }.also(Router2::navigate)
    }

    /**
     * Devices are matched by panelDeviceId only.
     */
    private fun isSameDevice(current: PanelDeviceItemUIBean, item: PanelDeviceItemUIBean) = item.panelDeviceId == current.panelDeviceId

    /**
     * Intent extra keys read by readIntentExtras. KEY_ROOM_ID and KEY_ROOM_NAME are also sent to
     * room settings.
     */
    companion object {
        private const val KEY_GID = "gid"
        private const val KEY_ROOM_ID = "roomId"
        private const val KEY_ROOM_NAME = "roomName"
        private const val KEY_PANEL_DEVICE_ID = "panelDeviceId"
        private const val KEY_IS_ADD_DIY_HOME = "isAddDiyHome"

        private const val TAG = "PanelDeviceManagementActivity"
    }
}
