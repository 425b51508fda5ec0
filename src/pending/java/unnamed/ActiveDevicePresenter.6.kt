/*
 * Drives device activation from a search result list. It checks the beans in listView for
 * activations in progress, decides whether Wi-Fi credentials are needed, starts an EZ scan, checks
 * for devices to bind to gateways, and begins fetching Wi-Fi info for one device. Data flows from
 * the ISearchDeviceListView into ActivatorController, whose result returns through
 * ActivationCallback. listView and activatorController are lateinit, so they must be assigned
 * before any method runs or an UninitializedPropertyAccessException is thrown.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.android.ble.api.ScanType
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.bean.DeviceBean

class ActiveDevicePresenter {

    private lateinit var listView: ISearchDeviceListView

    private lateinit var activatorController: ActivatorController

    /**
     * Together with addibleHandled, decides whether startSsidFetch also pushes the addible beans
     * from t2() to m2().
     */
    private var allStarting = false

    private var addibleHandled = false

    private var autoBindEnabled = false

    /**
     * Assigned only in startSsidFetch, so reading it earlier throws.
     */
    private lateinit var activeState: ActivationState

    private var isActivating = false

    private var pendingBean: ThingDisplayActiveBean? = null

    /**
     * When true, it forces plug-play off for every Wi-Fi info request, whatever the bean reports.
     */
    private var plugPlayDisabled = false


    abstract class ActivationState {
        object Pending : ActivationState()
    }

    class ActivatorException(msg: String = "") : Exception()

    private fun hasActivatingDevice(): Boolean {
        /**
         * Failed beans are filtered out first, so a bean that failed is ignored even if it is
         * still marked as activating.
         */
        for (activeDeviceBean in listView.a1().filter { !it.isFailure() }) {
            if (activeDeviceBean.isASyncDevice() && activeDeviceBean.isActiving()) {
                logDebug("hasDeviceActiveNow --- " + activeDeviceBean.getDeviceName())
                return true
            }
        }

        return false
    }

    /**
     * Unlike hasActivatingDevice, failed beans are not filtered out, and multi-mode devices never
     * count.
     */
    private fun hasActivatingSingleDevice(): Boolean {
        for (it in listView.a1()) {
            if (it.isASyncDevice() && it.isActiving() && !(it.isMultiModeDevice())) {
                return true
            }
        }

        return false
    }

    private fun isWifiSsidRequired(): Boolean {
        // STATIC_IP_BLE always needs an SSID. Other types need one only when g2() is non-empty,
        // and TextUtils.isEmpty treats null as empty.
        if (activatorController.getActivatorType() == ActivatorType.STATIC_IP_BLE.type) {
            return true
        }

        return !TextUtils.isEmpty(listView.g2())
    }

    private fun startEzScan() {
        if (!activatorController.isNeedStartEzScan()) {
            logDebug("startEZScan isNeedStartEzScan:false")
        } else {
            logDebug("startEZScan")
            val parameterBuilder = ScanBuilder()
            val application: Application = ServiceLocator.getApplication()
            parameterBuilder.setApplication(application)
            val ssid = listView.g2()
            // Null values are skipped, so the builder keeps whatever it holds for that setting.
            if (ssid != null) {
                parameterBuilder.setSsid(ssid)
            }

            val password = listView.A2()
            if (password != null) {
                parameterBuilder.setPassword(password)
            }

            val token = listView.getToken()
            if (token != null) {
                parameterBuilder.setToken(token)
            }

            parameterBuilder.setScanTypes(arrayListOf(ScanType.SINGLE))
            parameterBuilder.setActivatorTypes(arrayListOf(ActivationMode.EZ))
            // The timeout is 120000 ms, which is two minutes.
            parameterBuilder.setTimeout(120000L)
            activatorController.startScan(parameterBuilder)
            // The view's token is also given to HotspotManager, and only after the scan has
            // started.
            HotspotManager.getInstance()
                .setToken(listView.getToken())
        }
    }

    private fun autoBindSubDevices(): Boolean {
        // The flag is read with the gatewayBindingAfterActivate resource value as its second
        // argument. When the result is false, the device map is never read.
        if (!FeatureFlags.getBoolean(
                "is_gateway_binding_after_activate",
                ThingSdk.getApplication().getResources().getBoolean(BoolRes.gatewayBindingAfterActivate)
            )
        ) {
            logDebug("dynmic switch is_gateway_binding_after_activate is false!!!")
            return false
        } else {
            // Built from v0(). If this list is empty, the method returns false before it looks at
            // any device.
            val successIds = listView.v0().map { it.getSuccessDevId() }.toList()
            if (successIds.isEmpty()) {
                logError("autoBindSubDevice2Gateway --- successIds is null")
                return false
            } else {
                // Mesh/beacon devices that are not attached to a gateway yet
                val currentSubDeviceList = activatorController.getDeviceMap()
                    .filter { entry ->
                        val device: DeviceBean = entry.value
                        ((device.isSigMesh() || device.isBeacon())
                                && TextUtils.isEmpty(device.getParentDevId())
                                && device.getProtocolAttribute() <= 0L)
                                || device.isBindableSubDevice()
                    }
                    .map { it.key }
                    .toList()
                logDebug("currentSubDeviceList = $currentSubDeviceList")

                val currentGatewayList = activatorController.getDeviceMap()
                    .filter { entry ->
                        val device: DeviceBean = entry.value
                        // A device counts as a gateway when it has a sig mesh or beacon
                        // configuration.
                        device.hasConfigSigMesh() || device.hasConfigBeacon()
                    }
                    .map { it.key }
                    .toList()
                logDebug("currentGatewayList = $currentGatewayList")

                // Returns true when either list has an entry. For example, one gateway and no
                // sub-devices gives true. The lists themselves are only logged.
                return if (currentGatewayList.isEmpty() && currentSubDeviceList.isEmpty()) {
                    false
                } else {
                    true
                }
            }
        }
    }

    private fun startSsidFetch(displayActiveBean: ThingDisplayActiveBean) {
        logDebug(
            "startFetchDeviceSsid name:" + displayActiveBean.getDeviceName() +
                    ",uuid: " + displayActiveBean.getUniqueId()
        )
        // The device is recorded as pending before the report and the request are sent.
        isActivating = true
        pendingBean = displayActiveBean
        activeState = ActivationState.Pending
        ActivationReporter.report(
            displayActiveBean.getUniqueId(),
            displayActiveBean.getSuccessDevId(),
            0,
            displayActiveBean.isPlugPlay(),
            false
        )
        listView.Z1(listOf(displayActiveBean))
        if (allStarting && !addibleHandled) {
            // addibleHandled is not changed here, so this repeats on every call while both flags
            // keep their values.
            listView.m2(listView.t2().filter { it.isAddible() })
        }

        // Takes the first supported activator type. An empty list or a value that is not an
        // ActiveMode throws here.
        val activeMode =
            displayActiveBean.getScanDeviceBean().getSupprotActivatorTypeList().get(0) as ActiveMode
        // The request waits 20000 ms, which is 20 seconds.
        val requestBean =
            WifiInfoRequestBean(
                timeout = 20000L,
                activeType = activeMode,
                scanDeviceBean = displayActiveBean.getScanDeviceBean()
            )
        // For example, a plug-play bean with plugPlayDisabled set to true gives false.
        val plugPlay = displayActiveBean.isPlugPlay() && !plugPlayDisabled
        val token =
            listView.getToken()
        // The same plugPlay value goes to both the controller and the ActivationCallback, along
        // with this presenter and the bean.
        activatorController.requestWifiInfo(
            activeMode,
            displayActiveBean.getUniqueId(),
            requestBean,
            plugPlay,
            token,
            ActivationCallback(plugPlay, this, displayActiveBean)
        )

    }
}
