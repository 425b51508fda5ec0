/*
 * Reports whether a paired audio device is connected over classic Bluetooth, and pushes later
 * connect and disconnect changes to EarphoneDataManager. checkConnected finds the device's
 * Bluetooth MAC and caches devId to MAC in devMacMap. The MAC comes from the BLE plugin for pro
 * earphones and OS buds, or from the device bean for basic earphones. withBluetoothAdapter then
 * fills connectedMacs from the A2DP and HEADSET proxies before the MAC is compared. A broadcast
 * receiver, registered on the first checkConnected, keeps connectedMacs current and notifies every
 * devId whose cached MAC matches. Status 1 means connected and 0 means anything else; clear
 * empties both caches, and unregister drops the receiver so the next checkConnected registers a
 * new one.
 */
package unnamed

import android.annotation.SuppressLint
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.android.ble.api.BluetoothBondStateBean
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.bean.ttt.BTConnectedParams
import com.calverex.smart.earphone.enhance.api.bean.ttt.BTConnectedStatus
import com.calverex.smart.earphone.enhance.api.listener.IBTAbility
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.bean.AudioDeviceCategory
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.api.IThingBlePlugin

class AudioBtAbility: IBTAbility {
    /**
     * Set by registerReceiver2 and reset to null by unregister; while it is non-null,
     * registerReceiver2 does nothing.
     */
    private var receiver: BroadcastReceiver? = null
    /**
     * Holds normalized MACs (trimmed, colons removed, upper case). Connect broadcasts add to it,
     * disconnect broadcasts and clear remove entries, and the profile proxies' answers replace it.
     */
    private val connectedMacs: HashSet<String> = hashSetOf()

    override fun checkConnected(
        params: BTConnectedParams, callback: IRecordCallBack<BTConnectedStatus>?
    ) {
        // Registration is idempotent, so every call may do it. It runs before the early returns,
        // so the PHONE and unknown-device cases also start listening.
        registerReceiver2()

        // The literal "PHONE" id is answered as not connected without any lookup.
        if (params.devId == "PHONE") {
            callback?.onSuccess(BTConnectedStatus(params.devId, 0))
            return
        }
        val deviceBean = ThingOSDevice.getDeviceBean(params.devId)
        if (deviceBean == null) {
            callback?.onSuccess(BTConnectedStatus(params.devId, 0))
            return
        }

        // The category decides where the MAC comes from. Categories not listed here get status 0.
        when (DeviceCategoryUtil.getCategory(deviceBean)) {
            AudioDeviceCategory.CATEGORY_PRO_EARPHONE, AudioDeviceCategory.CATEGORY_OS_BUDS -> {
                PluginManager.service(IThingBlePlugin::class.java).thingBleManager.getBluetoothState(params.devId,
                    object : IThingResultCallback<BluetoothBondStateBean> {
                        override fun onSuccess(result: BluetoothBondStateBean?) {
                            val str = "pro getBluetoothState: $result"
                            // A null result passes an empty string, which cacheDevMac ignores, so
                            // only real MACs are cached, and which is answered with status 0.
                            cacheDevMac(deviceBean.devId, result?.mac ?: "")
                            getBtMacAddressAndNotify(result?.mac ?: "", params, callback)
                        }

                        override fun onError(code: String?, msg: String?) {
                            L.w(TAG, "getBluetoothState onError: code: $code, msg: $msg")
                            // A lookup error is still sent through onSuccess with status 0, so the
                            // caller receives a status rather than an error.
                            callback?.onSuccess(BTConnectedStatus(params.devId, 0))
                        }
                    })
            }
            AudioDeviceCategory.CATEGORY_BASIC_EARPHONE -> {
                // Basic earphones keep their Bluetooth MAC on the device bean, so no plugin call
                // is needed.
                cacheDevMac(deviceBean.devId, deviceBean.mac)
                getBtMacAddressAndNotify(deviceBean.mac, params, callback)
            }
            else -> {
                L.e(TAG, "not support dev. id: ${deviceBean.devId}, name: ${deviceBean.name}")
                callback?.onSuccess(BTConnectedStatus(params.devId, 0))
            }
        }
    }

    // ============================ dev_id 与 mac 映射缓存 ============================

    private val devMacMap: HashMap<String, String> by lazy { HashMap<String, String>() }

    /**
     * The first non-empty MAC for a devId wins. For example, cacheDevMac("d1",
     * "aa:bb:cc:dd:ee:ff") stores "AABBCCDDEEFF", and a later call for d1 with another MAC changes
     * nothing; an empty or blank MAC is never stored.
     */
    private fun cacheDevMac(devId: String, btMac: String) {
        if (devMacMap[devId].isNullOrEmpty()) {
            normalizeMac(btMac)?.let { devMacMap[devId] = it }
        }
    }

    /** 统一 MAC 大小写与分隔符（去空白、去冒号、转大写），为空时返回 null。 */
    private fun normalizeMac(btMac: String?): String? =
        btMac?.trim()?.ifEmpty { null }?.replace(":", "")?.uppercase()
    // ============================ 广播接收器实现 ============================
    /**
     * 注册接收器监听 A2DP / HFP 连接状态。
     */
    fun registerReceiver2() {
        // Returning early keeps a second receiver from being registered for the same broadcasts.
        if (receiver != null) {
            return
        }
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val action = intent?.action ?: return
                // 只处理蓝牙连接类广播，忽略无关 action（含 Intent.action 为空的情况）
                if (action == BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED ||
                    action == BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED) {
                    // API 31+ 未持有 BLUETOOTH_CONNECT 时不读取广播中的设备信息，直接丢弃
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                        !PermissionUtil.hasPermission(ServiceLocator.getContext(), "android.permission.BLUETOOTH_CONNECT")) {
                        return
                    }
                    // A missing state counts as disconnected. Connecting and disconnecting states
                    // match neither branch below and leave the cache unchanged.
                    val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED)
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    // Broadcasts without a device or with a blank address are dropped before the
                    // cache is touched.
                    val mac = normalizeMac(device?.address) ?: return
                    when (state) {
                        BluetoothProfile.STATE_CONNECTED -> {
                            // The set is updated before listeners are notified, so a
                            // checkConnected answered in between already sees the new state.
                            connectedMacs.add(mac)
                            notifyConnectedDevices(mac, true)
                        }

                        BluetoothProfile.STATE_DISCONNECTED -> {
                            connectedMacs.remove(mac)
                            notifyConnectedDevices(mac, false)
                        }
                    }
                }
            }
        }

        // A registration failure is logged and not rethrown, so checkConnected carries on and
        // still answers its callback.
        try {
            val filter = IntentFilter().apply {
                addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            }

            ServiceLocator.getContext().registerReceiver(receiver, filter)
            // registerReceiver2 如果抛异常不可以让业务方直接崩溃
        } catch (t: Throwable) {
            L.e(TAG, "register: failed to registerReceiver: ${t.message}")
            t.printStackTrace()
        }
    }

    /** 找出缓存中 MAC 匹配的设备，逐个通知其连接状态变更。 */
    private fun notifyConnectedDevices(deviceMac: String, isConnected: Boolean) {
        // Matches are gathered first and notified afterwards, so notification never runs while
        // devMacMap is being iterated. For example, with d1 and d2 both mapped to "AABBCCDDEEFF",
        // a connect broadcast for that MAC sends status 1 to d1 and then to d2.
        val mapBtMac2DevIds = mutableMapOf<String, String>()
        devMacMap.forEach { (key, value) ->
            val eq = value.equals(deviceMac, true)
            if (eq) {
                mapBtMac2DevIds[key] = value
            }
        }

        mapBtMac2DevIds.forEach { (key, value) ->
            EarphoneDataManager.getInstance().notifyBtConnectedStatus(
                BTConnectedStatus(
                    key,
                    if (isConnected) 1 else 0
                )
            )
        }
    }

    // ============================ 工具方法 ============================

    /**
     * 通过 A2DP / HEADSET 代理把当前已连接设备的 `MAC` 收进 [connectedMacs]，供 [getBtMacAddressAndNotify] 直接比对，
     * 随后执行 [endBlock]；API 31+ 无 `BLUETOOTH_CONNECT` 权限或无蓝牙适配器时直接执行 [endBlock]。
     */
    @SuppressLint("MissingPermission")
    fun withBluetoothAdapter(
        endBlock: () -> Unit
    ) {
        // Without BLUETOOTH_CONNECT on API 31+, endBlock runs at once against whatever
        // connectedMacs already holds, for example entries from earlier broadcasts.
        if ((Build.VERSION.SDK_INT >= 31 && !PermissionUtil.hasPermission(ServiceLocator.getContext(), "android.permission.BLUETOOTH_CONNECT"))) {
            endBlock.invoke()
            return
        }

        val bm = ServiceLocator.getContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val adapter = bm.getAdapter()
        if (adapter == null) {
            endBlock.invoke()
            return
        }

        // One listener serves both proxy requests and runs endBlock once, after both profiles have
        // answered.
        val listener = ProfileListener(endBlock, adapter, this)
        adapter.getProfileProxy(ServiceLocator.getContext(), listener, BluetoothProfile.A2DP)
        adapter.getProfileProxy(ServiceLocator.getContext(), listener, BluetoothProfile.HEADSET)
    }

    @SuppressLint("MissingPermission")
    private fun getBtMacAddressAndNotify(
        btMac: String, params: BTConnectedParams, callback: IRecordCallBack<BTConnectedStatus>?
    ) {
        // The comparison runs inside endBlock, after the proxies have added the currently
        // connected devices. For example, "aa:bb:cc:dd:ee:ff" is compared as "AABBCCDDEEFF", and
        // an empty btMac always gives status 0.
        withBluetoothAdapter {
            val normalizedMac = normalizeMac(btMac)
            val isConnected = normalizedMac != null && connectedMacs.any {
                it.equals(
                    normalizedMac, true
                )
            }
            callback?.onSuccess(
                BTConnectedStatus(params.devId, if (isConnected) 1 else 0)
            )
        }
    }

    // ============================ 缓存清除 ============================

    override fun clear() {
        // These are references to the live collections, logged before they are emptied, not
        // snapshots.
        val currBtMac = connectedMacs
        val dev2btMacMap = devMacMap
        L.i(TAG, "clear: currConnectBtMac: $currBtMac, dev2btMacMap: $dev2btMacMap")
        devMacMap.clear()
        connectedMacs.clear()
    }

    // ============================ 注销接收器 ============================

    override fun unregister() {
        // A failed unregister is only logged, and receiver is reset to null either way so
        // registerReceiver2 can build a new one.
        if (receiver != null) {
            try {
                ServiceLocator.getContext().unregisterReceiver(receiver)
            } catch (t: Throwable) {
                L.e(TAG, "unregister: failed to unregisterReceiver: ${t.message}")
                t.printStackTrace()
            }
        }
        receiver = null
    }

    companion object {
        private const val TAG = "AIBUDS_AUDIO_BTAbility"
    }

    /**
     * [withBluetoothAdapter] 内部用到的 [BluetoothProfile.ServiceListener]。
     */
    @SuppressLint("MissingPermission")
    class ProfileListener(
        private val endBlock: () -> Unit,
        private val adapter: BluetoothAdapter,
        private val owner: AudioBtAbility
    ) : BluetoothProfile.ServiceListener {
        /** Profile callbacks seen so far; endBlock runs when the second of the two arrives. */
        private var answers = 0
        /** MACs the profiles report as connected, gathered until both have answered. */
        private val macs: HashSet<String> = hashSetOf()

        /**
         * After the second answer the reported MACs replace the owner's connectedMacs, so a device
         * that disconnected while no receiver listened no longer counts, then endBlock runs.
         */
        private fun answered() {
            if (++answers < 2) return
            owner.connectedMacs.clear()
            owner.connectedMacs.addAll(macs)
            endBlock.invoke()
        }

        /**
         * Connected devices from both profiles go into macs, and each proxy is closed once it has
         * been read. Any exception is swallowed so endBlock still runs.
         */
        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
            try {
                if (profile == BluetoothProfile.A2DP || profile == BluetoothProfile.HEADSET) {
                    // A null proxy returns from this method at once, before endBlock runs.
                    val devices = proxy?.connectedDevices ?: return
                    for (device in devices) {
                        val normalized = owner.normalizeMac(device.address)
                        if (normalized != null) {
                            macs.add(normalized)
                        }
                    }
                    if (profile == BluetoothProfile.HEADSET) {
                        adapter.closeProfileProxy(BluetoothProfile.HEADSET, proxy)
                    } else {
                        adapter.closeProfileProxy(BluetoothProfile.A2DP, proxy)
                    }
                }
            } catch (e: Throwable) {
                // 忽略异常，仍执行 endBlock
            }
            answered()
        }

        /**
         * A profile service that disconnects also counts as its answer, so the callback of
         * getBtMacAddressAndNotify is still reached once.
         */
        override fun onServiceDisconnected(profile: Int) {
            answered()
        }
    }
}
