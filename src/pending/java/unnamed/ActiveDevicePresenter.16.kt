/*
 * Drives the dialogs and activation calls for devices found during pairing. These are an edit
 * dialog for a device's name and optional room, an error dialog built from a device's error code,
 * a Wi-Fi info request for the pending device, and activation of scanned devices. Calls share the
 * presenter's fields: pendingBean feeds requestWifiInfo, bleWiredDevice is held until
 * resetBlueWiredDeviceStatus routes it, and pendingIds, addedDevIds and deviceMap track selection
 * and sub-device relations. Because deviceMap and pendingIds are lateinit, they must be assigned
 * before cacheSubRelation or a multi-mode edit dialog reads them.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.google.android.flexbox.FlexboxLayoutManager
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.input.wifi.inter.WifiRequestCallback
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.adapter.BindRoomItemAdapter
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.activator.ui.kit.bean.ThingActivatorSubRelationBean
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import kotlin.jvm.internal.Ref

public class ActiveDevicePresenter(
    private val context: Context,
    private val activatorController: ActivatorController,
    private val listView: ISearchDeviceListView
) {
    /**
     * When null, requestWifiInfo answers its callback with an empty list instead of starting
     * activation.
     */
    private var pendingBean: ThingDisplayActiveBean? = null
    private var bleWiredDevice: ThingDisplayActiveBean? = null
    private var gatewayId: String? = null
    /**
     * Keyed by sub-device id; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deviceMap: MutableMap<String, BindTarget>
    private lateinit var pendingIds: MutableSet<String>
    /**
     * Ids that were ever auto-selected, so each device is auto-added to pendingIds at most once,
     * even if the dialog is reopened.
     */
    private val addedDevIds = ArrayList<String>()
    private val moreInfoForSubDevLiveData = LiveDataHolder<SuccessDeviceMoreInfoBean>()
    private var bleFlag = false
    private var isCancelled = false
    private var multModeEnabled = false

    /**
     * Returns after a toast, with no dialog, when successDevId resolves to no device.
     */
    public fun showDeviceEditDialog(bean: ThingDisplayActiveBean) {
        val device = ThingActivatorDeviceCoreKit.getDataInstance().getDev(bean.successDevId) ?: run {
            ToastUtil.show(context, context.getString(ActivatorStrings.deviceNotExist))
            return
        }

        val dialogView = RoomViewHolder.inflate(LayoutInflater.from(context))
        // Shared by the room adapter callback and the confirm listener so both see the latest
        // choice; element stays null when the room list is hidden.
        val selectedRoomRef = Ref.ObjectRef<BindTarget>()
        val roomList = ActivatorLogger.roomList()

        // Initialize room selection UI
        with(dialogView) {
            if (multModeEnabled) {
                // Example: if shouldAutoSelect() is true and the device id is new, the id enters
                // both addedDevIds and pendingIds. A later dialog for the same id skips this step,
                // because addedDevIds already holds it.
                if (shouldAutoSelect() && !addedDevIds.contains(device.devId)) {
                    addedDevIds.add(device.devId)
                    pendingIds.add(device.devId)
                }

                d.visibility = View.VISIBLE
                e.visibility = View.VISIBLE

                // The choose control's background and text colour follow membership in pendingIds.
                if (pendingIds.contains(device.devId)) {
                    e.setBackgroundResource(R.drawable.activator_room_choose)
                    e.setTextColor(ThingTheme.B4().N2().n1)
                } else {
                    e.setBackgroundResource(R.drawable.activator_room_unchoose)
                    e.setTextColor(ThingTheme.B4().n2)
                }

                e.setOnClickListener { view -> onChooseClick(dialogView, view) }
            } else {
                d.visibility = View.GONE
                e.visibility = View.GONE
            }

            // Setup room selection RecyclerView
            if (roomList.isNullOrEmpty() || !isCancelled) {
                f.visibility = View.GONE
                c.visibility = View.GONE
            } else {
                f.visibility = View.VISIBLE
                c.visibility = View.VISIBLE

                // Select default room
                selectedRoomRef.element = selectRoomForDevice(device, roomList)

                val adapter = BindRoomItemAdapter(context, roomList).apply {
                    u { roomInfo -> onRoomItemSelected(selectedRoomRef, roomInfo) }
                }

                c.layoutManager = FlexboxLayoutManager(context)
                c.adapter = adapter
            }

            b.setEnable(bleFlag)
            b.setEditTextStr(device.name)
        }

        // The confirm listener gets the view, this presenter, the device, the shared room ref and
        // the original bean, so it acts on the state at click time.
        val dialog = ThingCommonDialog.a(context)
            .S(ResourceHelper.getString(ActivatorStrings.editDeviceTitle))
            .B(false)
            .y(dialogView.root)
            .A(false)
            .P(
                ResourceHelper.getString(ActivatorStrings.confirm),
                ConfirmClickListener(dialogView, this, device, selectedRoomRef, bean)
            )
            .I(ResourceHelper.getString(ActivatorStrings.cancel), CancelClickListener())

        dialog.T()
    }

    /**
     * Does nothing when gatewayId is null or empty, or when no relation is cached for it.
     * Otherwise it replaces any earlier entry for subDevId.
     */
    public fun cacheSubRelation(subDevId: String) {
        if (gatewayId.isNullOrEmpty()) {
            return
        }

        val subRelation: ThingActivatorSubRelationBean? = ActivatorConfig.getSubRelation(gatewayId!!)
        subRelation?.let {
            deviceMap[subDevId] = BindTarget(it, true)
        }
    }

    public fun resetBlueWiredDeviceStatus() {
        if (bleWiredDevice == null) {
            logWarning("resetBlueWiredDeviceStatus bleWiredDevice is null !")
            return
        }

        // A bean with no errorMsg goes to Q0 and one with an errorMsg to f0. Either way the field
        // is then cleared and the pending device reset.
        if (bleWiredDevice?.errorMsg.isNullOrEmpty()) {
            listView.Q0(listOf(bleWiredDevice!!))
        } else {
            listView.f0(listOf(bleWiredDevice!!))
        }

        bleWiredDevice = null
        clearPendingDevice()
    }

    public fun showErrorDialog(bean: ThingDisplayActiveBean) {
        // This check is case-sensitive, unlike the IP check below, which ignores case.
        if (bean.errorCode == "DEVICE_ALREADY_BIND") {
            showActiveResultDialog(bean)
            return
        }

        // The generic failure title covers an IP mismatch or an empty message; otherwise the
        // device's own errorMsg is the title.
        val title = if (bean.errorCode.equals("ACTIVE_IP_NOT_MATCHED", false))
            ResourceHelper.getString(ActivatorStrings.activeFailed)
        else if (TextUtils.isEmpty(bean.errorMsg))
            ResourceHelper.getString(ActivatorStrings.activeFailed)
        else
            bean.errorMsg

        val content = StringBuilder()
        var dialogTitle = title

        // Matter devices replace the title with the mapped one and list each mapped content as its
        // own line. Example: two contents A and B give "\n·A\n·B".
        if (bean.isMatterDevice) {
            val errorBean = ErrorMapper.getErrorInfo(bean.errorCode)
            dialogTitle = errorBean.errorTitle
            errorBean.errorContents?.forEach { displayBean ->
                content.apply {
                    append("\n")
                    append("\u00b7")
                    append(ResourceHelper.getString(displayBean.contentRes))
                }
            }
        } else {
            appendErrorDetails(bean, content)
        }

        val dialog = ThingCommonDialog.a(context)
            .S(dialogTitle)
            .G(Gravity.START)
            .F(content.toString())

        dialog.Q(context.getString(ActivatorStrings.gotIt))
            .B(true)
            .T()
    }

    public fun activateScannedDevices(devices: MutableList<ThingActivatorScanDeviceBean>) {
        // The list is handed over as is, with a new ScanActivateCallback for each call.
        ThingActivatorCoreKit.getActiveManager().e(devices, ScanActivateCallback())
    }
}
