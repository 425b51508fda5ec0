/*
 * Connects to a device hotspot through the Companion Device Manager Wi-Fi wrapper and reports one
 * final result per attempt to an IThingResultCallback. connectToWifi stores the target and
 * callback, picks an Activity, and then either reuses a BSSID cached for the device id or asks the
 * system pairing dialog for one. The dialog result comes back through onActivityResult, is parsed
 * and cached, and is handed to connectViaCdm. Every outcome passes through notifyConnectFailure or
 * notifyConnectSuccess, which share the resultReported flag, so only the first one reaches the
 * caller. A listener registered at construction reports link loss as a failure before success, or
 * as a disconnect notice after it.
 */
package unnamed

import android.app.Activity
import android.companion.AssociationInfo
import android.companion.CompanionDeviceManager
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.Network
import android.net.wifi.ScanResult
import android.os.Build
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.cdmwifi.CdmWifiManager
import com.calverex.smart.android.common.cdmwifi.callback.ICdmAssociationCallback
import com.calverex.smart.android.common.cdmwifi.callback.ICdmWifiConnectCallback
import com.calverex.smart.android.common.cdmwifi.callback.ICdmWifiConnectionListener
import com.calverex.smart.android.common.cdmwifi.model.CdmWifiError
import com.calverex.smart.android.common.cdmwifi.model.CdmWifiSecurityType
import com.calverex.smart.android.common.cdmwifi.request.CdmWifiAssociationRequest
import com.calverex.smart.android.common.cdmwifi.request.CdmWifiConnectRequest
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.IWifiConnector
import com.calverex.smart.home.sdk.callback.IThingResultCallback

import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class CdmWifiConnector : IWifiConnector {

    /**
     * Set by the first success or failure of an attempt and by disconnect, and cleared by
     * connectToWifi. Its compareAndSet is what limits the final result to one report when the connect
     * callback and the disconnect listener race.
     */
    private val resultReported = AtomicBoolean(false)

    /**
     * Holds Network.networkHandle from the last successful connect. A value of 0 means no usable
     * network, and it is reset to 0 on disconnect, on failure and at the start of each attempt.
     */
    private var networkHandle = 0L

    /**
     * Callback for the current attempt. It is cleared when a failure or a post-success disconnect
     * is delivered, so each of those reaches the caller at most once.
     */
    private var callback: IThingResultCallback<String>? = null
    /**
     * Set only in checkPermissionsAndStart. It stays null when the resolved Activity is not a
     * FragmentActivity.
     */
    private var activity: FragmentActivity? = null
    private var deviceId: String? = null
    private var targetSsid: String? = null
    private var password: String? = null

    /**
     * Built on first access, and the init block forces that access, so constructing the connector
     * needs ServiceLocator's application to be available.
     */
    private val managerLazy = lazy { CdmWifiManager(ServiceLocator.getApplication()) }

    companion object {
        private const val TAG = "AIBUDS_NOTE_CdmWifiConnector"
        private const val CDM_REQUEST_CODE = 1001
        private const val CDM_ASSOCIATION_REQUEST_CODE = 1002
        private const val KEY_CDM_BSSID_PREFIX = "cdm_associated_bssid_"
        /**
         * Sixty seconds, passed to the connect request as its timeout.
         */
        private const val CDM_CONNECT_TIMEOUT_MS = 60_000L
    }

    private fun getCdmWifiManager(): CdmWifiManager = managerLazy.value

    /**
     * Registers the link listener once per instance. It reads the shared flag and callback, so it
     * always applies to whichever attempt is current.
     */
    init {
        getCdmWifiManager().registerConnectionListener(
            object : ICdmWifiConnectionListener {
                override fun onWifiConnected(ssid: String, bssid: String) {
                    L.i(TAG, "onWifiConnected: ssid=$ssid, bssid=$bssid")
                }

                override fun onWifiDisconnected(ssid: String, bssid: String) {
                    L.w(TAG, "onWifiDisconnected: ssid=$ssid, bssid=$bssid")
                    setNetworkHandle(0L)

                    // Before any result is reported, losing the link ends the attempt as a
                    // failure. Afterwards it means a link that had succeeded has dropped, which is
                    // reported separately.
                    if (!getResultReported().get()) {
                        reportFailure(ErrorCode.AP_DISCONNECT.codeStr(), "ap disconnect")
                    } else {
                        reportDisconnected()
                    }
                }

                override fun onCapabilitiesChanged(ssid: String, rssi: Int) {
                }
            }
        )
    }

    /**
     * Stays 0 until onConnectSuccess stores the network's handle.
     */
    override fun getConnectionHandle(): Long = networkHandle

    override fun disconnect(context: Context) {
        L.i(TAG, "disconnect")
        setNetworkHandle(0L)
        // With the flag set and the callback gone, a disconnect event that follows is treated as a
        // disconnect after a result. It notifies nobody and keeps the cached BSSID for the device.
        getResultReported().set(true)
        callback = null
        getCdmWifiManager().disconnect()
    }

    override fun connectToWifi(
        context: Context,
        devId: String,
        ssid: String,
        password: String?,
        callback: IThingResultCallback<String>
    ) {
        this.deviceId = devId
        this.targetSsid = ssid
        this.password = password
        this.callback = callback
        // Reset before any early return so that a failure path below can report through the new
        // callback; a leftover true flag would swallow that report.
        setNetworkHandle(0L)
        getResultReported().set(false)

        // A plain application context falls back to the top Activity. If neither exists, the
        // attempt fails at once with CONNECT_HOTSPOT_FAILED.
        val activity = resolveActivity(context)
        if (activity == null) {
            L.e(TAG, "connectToWifi: no Activity available, devId=$devId, ssid=$ssid")
            notifyConnectFailure(
                ErrorCode.CONNECT_HOTSPOT_FAILED.codeStr(),
                "activity unavailable"
            )
            return
        }

        L.i(TAG, "connectToWifi: devId=$devId, ssid=$ssid")

        checkPermissionsAndStart(activity)
    }

    private fun getResultReported(): AtomicBoolean = resultReported

    private fun getNetworkHandle(): Long = networkHandle

    private fun setNetworkHandle(handle: Long) {
        this.networkHandle = handle
    }

    private fun resolveActivity(context: Context): Activity? {
        return when (context) {
            is Activity -> context
            else -> ActivityProvider.getTopActivity()
        }
    }

    private fun checkPermissionsAndStart(activity: Activity) {
        // A non-Fragment Activity stores null here, which later makes requestAssociation2 fail
        // with "activity unavailable for CDM dialog".
        this.activity = activity as? FragmentActivity
        val permissionResult = CdmWifiManager.checkPermissions(activity)

        // Branches are tried in order, so the support, Wi-Fi and permission checks only matter
        // when the result is not ready.
        when {
            permissionResult.isReady -> {
                // 有缓存 bssid 则直接连接，否则弹系统配对对话框让用户选设备
                val cachedBssid = loadCachedBssid(deviceId)
                // With a cached BSSID the system dialog is skipped. If that connect fails,
                // notifyConnectFailure deletes the cache, so the next attempt pairs again.
                if (cachedBssid != null) {
                    L.i(TAG, "Using cached bssid=$cachedBssid, skip association")
                    connectViaCdm(cachedBssid)
                } else {
                    requestAssociation2()
                }
            }

            !CdmWifiManager.isSupported() -> {
                L.e(TAG, "CDM WiFi is not supported on this device")
                notifyConnectFailure(
                    ErrorCode.AP_DISCONNECT.codeStr(),
                    "CDM WiFi not supported"
                )
            }

            !permissionResult.isWifiEnabled -> {
                L.e(TAG, "WiFi is disabled")
                notifyConnectFailure(
                    ErrorCode.NOT_CONNECTED_WIFI.codeStr(),
                    "WiFi disabled"
                )
            }

            permissionResult.hasMissingPermissions() -> {
                L.e(TAG, "Missing CDM permissions: ${permissionResult.missingPermissions.joinToString(",")}")
                notifyConnectFailure(
                    ErrorCode.AP_DISCONNECT.codeStr(),
                    "NOTE_AP_NO_CDM_PMS"
                )
            }
        }
    }

    /**
     * Needs API 26. It builds a single-device request that filters by the target SSID as a prefix.
     * The manager answers through AssociationCallback, whose pending step launches the system
     * dialog.
     */
    @Suppress("DEPRECATION")
    private fun requestAssociation2() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notifyConnectFailure(
                ErrorCode.AP_DISCONNECT.codeStr(),
                "CDM association requires API 26+"
            )
            return
        }

        val activity = this.activity
        if (activity == null) {
            L.e(TAG, "onAssociationPending: activity is null, cannot show system dialog")
            notifyConnectFailure(
                ErrorCode.AP_DISCONNECT.codeStr(),
                "activity unavailable for CDM dialog"
            )
            return
        }

        val callback = AssociationCallback(activity = activity, connector = this)
        val associationRequest = CdmWifiAssociationRequest.Builder()
            .setSingleDevice(true)
            .setSsidPrefix(targetSsid)
            .build()

        getCdmWifiManager().requestAssociation(
            activity,
            associationRequest,
            callback
        )
    }

    /**
     * Reads the user's chosen device from the dialog result. On API 33+ it comes from the
     * AssociationInfo extra, where the MAC is upper-cased with the default locale
     * (aa:bb:cc:00:11:22 becomes AA:BB:CC:00:11:22) and a missing MAC becomes an empty string.
     * Below API 33 it comes from the BSSID and SSID of the ScanResult extra. Any missing extra
     * ends the attempt as a failure.
     */
    @Suppress("DEPRECATION")
    private fun handleAssociationResult(data: Intent?) {
        if (data == null) {
            L.e(TAG, "CDM association result is null")
            notifyConnectFailure(
                ErrorCode.AP_DISCONNECT.codeStr(),
                "CDM association result is empty"
            )
            return
        }

        val bssid: String
        val ssid: String?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val associationInfo = data.getParcelableExtra(
                CompanionDeviceManager.EXTRA_ASSOCIATION,
                AssociationInfo::class.java
            )
            if (associationInfo == null) {
                L.e(TAG, "CDM association info is null on API 33+")
                notifyConnectFailure(
                    ErrorCode.AP_DISCONNECT.codeStr(),
                    "CDM association info is empty"
                )
                return
            }
            bssid = associationInfo.deviceMacAddress?.toString()?.uppercase(Locale.getDefault()).orEmpty()
            ssid = associationInfo.displayName?.toString()
        } else {
            val scanResult = data.getParcelableExtra<ScanResult>(
                CompanionDeviceManager.EXTRA_DEVICE
            )
            if (scanResult == null) {
                L.e(TAG, "CDM scan result is null")
                notifyConnectFailure(
                    ErrorCode.AP_DISCONNECT.codeStr(),
                    "CDM device scan result is empty"
                )
                return
            }
            bssid = scanResult.BSSID
            ssid = scanResult.SSID
        }

        onDeviceSelected(bssid, ssid)
    }

    /**
     * Caches the BSSID under the current device id before connecting, so a later connectToWifi for
     * the same device can skip the dialog.
     */
    private fun onDeviceSelected(bssid: String, ssid: String?) {
        cacheAssociation(bssid)
        L.i(TAG, "User selected device: bssid=$bssid, ssid=${ssid ?: "unknown"}")
        connectViaCdm(bssid)
    }

    /**
     * Needs API 29, so a cached BSSID on API 26 to 28 still ends in CONNECT_HOTSPOT_FAILED here. A
     * null BSSID is sent as an empty string. A non-empty password selects WPA2_PSK with that
     * password, and a null or empty one selects OPEN; for example "12345678" gives WPA2_PSK while
     * "" gives OPEN.
     */
    private fun connectViaCdm(bssid: String?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            notifyConnectFailure(
                ErrorCode.CONNECT_HOTSPOT_FAILED.codeStr(),
                "CDM WiFi connect requires API 29+"
            )
            return
        }

        if (TextUtils.isEmpty(targetSsid)) {
            notifyConnectFailure(
                ErrorCode.CONNECT_HOTSPOT_FAILED.codeStr(),
                "target ssid is empty"
            )
            return
        }

        L.i(TAG, "Connecting via CDM: ssid=$targetSsid, bssid=$bssid, has pswd:${!password.isNullOrEmpty()}")

        val connectRequest = CdmWifiConnectRequest.Builder()
            .setSsid(targetSsid ?: "")
            .setBssid(bssid ?: "")
            .setTimeoutMs(CDM_CONNECT_TIMEOUT_MS)
            .apply {
                if (!password.isNullOrEmpty()) {
                    setPassword(password ?: "")
                    setSecurityType(CdmWifiSecurityType.WPA2_PSK)
                } else {
                    setSecurityType(CdmWifiSecurityType.OPEN)
                }
            }
            .build()

        getCdmWifiManager().connectToWifi(
            connectRequest,
            object : ICdmWifiConnectCallback {
                override fun onConnectSuccess(network: Network, ssid: String, bssid: String) {
                    // Stored before reporting, so getConnectionHandle already returns the new
                    // handle when the caller's onSuccess runs.
                    setNetworkHandle(network.networkHandle)
                    L.i(TAG, "CDM connect success: ssid=$ssid, bssid=$bssid, handle=${getNetworkHandle()}")
                    reportSuccess()
                }

                override fun onConnectFailed(error: CdmWifiError, reason: String) {
                    L.e(TAG, "CDM connect failed: [${error.code}] $reason")
                    // If a result was already reported, the shared flag ignores this failure, but
                    // the handle is still reset to 0.
                    setNetworkHandle(0L)
                    reportFailure(ErrorCode.AP_DISCONNECT.codeStr(), reason)
                }

                override fun onConnecting(ssid: String) {
                    L.i(TAG, "CDM connecting: ssid=$ssid")
                }
            }
        )
    }

    private fun reportSuccess() {
        notifyConnectSuccess()
    }

    private fun reportFailure(code: String, message: String) {
        notifyConnectFailure(code, message)
    }

    private fun reportDisconnected() {
        notifyDisconnectedAfterSuccess()
    }

    /**
     * The key is the prefix plus the device id; for example, devId "abc" gives
     * cdm_associated_bssid_abc. Nothing is stored when the id or the BSSID is null or empty.
     */
    private fun cacheAssociation(bssid: String?) {
        val devId = deviceId ?: return
        if (devId.isEmpty() || bssid.isNullOrEmpty()) return
        PreferencesUtil.set("$KEY_CDM_BSSID_PREFIX$devId", bssid)
        L.i(TAG, "Association cached: devId=$devId, bssid=$bssid")
    }

    /**
     * Returns null both for a missing id and for a stored empty string, so both count as having no
     * cached BSSID.
     */
    private fun loadCachedBssid(devId: String?): String? {
        if (devId.isNullOrEmpty()) return null
        return PreferencesUtil.getString("$KEY_CDM_BSSID_PREFIX$devId").takeIf { !it.isNullOrEmpty() }
    }

    /**
     * Receives activity results forwarded by the host. Request code 1002 carries the result of the
     * association dialog that AssociationCallback starts, and 1001 continues into
     * requestAssociation2 or fails.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            CDM_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    L.i(TAG, "Permission request succeeded, start association")
                    requestAssociation2()
                } else {
                    L.w(TAG, "Permission request denied")
                    notifyConnectFailure(
                        ErrorCode.AP_DISCONNECT.codeStr(),
                        "CDM permission denied"
                    )
                }
            }

            CDM_ASSOCIATION_REQUEST_CODE -> {
                // RESULT_OK parses the chosen device. A cancelled dialog ends the attempt as a
                // failure.
                when (resultCode) {
                    Activity.RESULT_OK -> handleAssociationResult(data)
                    Activity.RESULT_CANCELED -> {
                        L.w(TAG, "CDM association canceled by user")
                        notifyConnectFailure(
                            ErrorCode.AP_DISCONNECT.codeStr(),
                            "CDM association canceled by user"
                        )
                    }
                }
            }
        }
    }

    /**
     * The callback is cleared before onError, so a later disconnect notice finds nothing to send.
     * The cached BSSID is also removed, so the next attempt for this device goes through the
     * pairing dialog again.
     */
    private fun notifyConnectFailure(code: String, reason: String) {
        // 同一次连接的“最终结果”只允许 success/failure 上报一次
        if (!getResultReported().compareAndSet(false, true)) {
            L.w(TAG, "notifyConnectFailure ignored: result already reported, code=$code")
            return
        }
        val currentCallback = this.callback
        this.callback = null
        L.w(TAG, "Connect failed: code=$code, message=$reason")
        currentCallback?.onError(code, reason)
        removeAssociation()
    }

    /**
     * Unlike the failure path, this keeps the callback so that a later link loss can still be
     * delivered once through notifyDisconnectedAfterSuccess. The gateway IP is resolved from the
     * stored Activity, or from the application context if that is null, and becomes the success
     * value.
     */
    private fun notifyConnectSuccess() {
        // 同一次连接的“最终结果”只允许 success/failure 上报一次
        if (!getResultReported().compareAndSet(false, true)) {
            L.w(TAG, "notifyConnectSuccess ignored: result already reported")
            return
        }
        val gatewayIp = GatewayResolver.getGatewayIp(activity ?: ServiceLocator.getApplication().applicationContext)
        L.i(TAG, "Connect succeeded, gatewayIp=$gatewayIp")
        callback?.onSuccess(gatewayIp)
    }

    /**
     * Runs only after the flag is set, and uses the callback that a success left in place. After a
     * failure the callback is null, so this returns without notifying anyone.
     */
    private fun notifyDisconnectedAfterSuccess() {
        // 对已成功后的断链，不再创建新的连接结果，仅把“断开”通知给上层。
        val currentCallback = this.callback ?: return
        this.callback = null
        L.w(TAG, "Link disconnected after success, notify upper layer")
        currentCallback.onError(ErrorCode.AP_DISCONNECT.codeStr(), "ap disconnect")
    }

    /**
     * Uses the same key as cacheAssociation and is skipped when there is no device id.
     */
    private fun removeAssociation() {
        if (deviceId.isNullOrEmpty()) return
        PreferencesUtil.remove("$KEY_CDM_BSSID_PREFIX$deviceId")
        L.i(TAG, "Association removed: devId=$deviceId")
    }

    /**
     * Carries the manager's association events back to the connector. Only onAssociationPending
     * and onFailure affect the attempt.
     */
    private inner class AssociationCallback(
        private val activity: FragmentActivity,
        private val connector: CdmWifiConnector
    ) : ICdmAssociationCallback {

        override fun onAssociationCreated(bssid: String, ssid: String?) {
            L.i(TAG, "CDM association created: bssid=$bssid, ssid=$ssid")
        }

        override fun onAssociationPending(intentSender: IntentSender) {
            L.i(TAG, "CDM device found, showing system association dialog")
            try {
                // Request code 1002 sends the dialog's result to the onActivityResult branch that
                // parses it. If launching throws, the attempt fails instead.
                activity.startIntentSenderForResult(
                    intentSender,
                    CDM_ASSOCIATION_REQUEST_CODE,
                    null, 0, 0, 0
                )
            } catch (e: Exception) {
                L.e(TAG, "Failed to launch CDM association dialog: ${e.message}", e)
                connector.reportFailure(
                    ErrorCode.AP_DISCONNECT.codeStr(),
                    "failed to launch CDM dialog"
                )
            }
        }

        override fun onScanStarted() {
            L.i(TAG, "CDM scan started")
        }

        /**
         * The manager's message is passed on unchanged as the failure reason.
         */
        override fun onFailure(error: CdmWifiError, errorMessage: String) {
            L.e(TAG, "CDM association failed: [${error.code}] $errorMessage")
            connector.reportFailure(ErrorCode.AP_DISCONNECT.codeStr(), errorMessage)
        }
    }
}
