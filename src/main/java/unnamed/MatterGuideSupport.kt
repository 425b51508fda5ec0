/*
 * The small pieces that the Matter device guide screen and its view model use: the pairing log,
 * the event LiveData, the hardware module states (Wi-Fi, Bluetooth, Thread) and their listener
 * monitor, the permission rows, the Google Home share cache, and the Matter device states.
 */
package unnamed

import android.bluetooth.BluetoothManager
import android.content.Context
import android.net.wifi.WifiManager
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

/** The Matter pairing log. */
object MatterLog {
    private const val TAG = "thing_matter_pair"

    @JvmStatic fun info(msg: String?) = Log.i(TAG, msg.toString())

    @JvmStatic fun error(msg: String?) = Log.e(TAG, msg.toString())
}

/** The pairing step log (no secrets are written to it). */
object StepLog {
    @JvmStatic fun log(msg: String?) = Log.i("activator_step", msg.toString())
}

/** A LiveData of events: each value posted is delivered once to each observer that is active when it arrives. */
class EventLiveData<T> : LiveData<T>() {
    private val version = AtomicInteger()
    private val wrappers = HashMap<Observer<in T>, Observer<in T>>()

    public override fun postValue(value: T?) {
        version.incrementAndGet()
        super.postValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val seen = version.get()
        val wrapper = Observer<T> { value -> if (version.get() > seen) observer.onChanged(value) }
        wrappers[observer] = wrapper
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        wrappers.values.remove(observer)
        val wrapper: Observer<in T> = wrappers.remove(observer) ?: observer
        super.removeObserver(wrapper)
    }
}

/** A Matter device's state during a hand-over activation. */
enum class MatterDeviceState { FOUND, COMMISSIONING, ACTIVATING, ONLINE }

/** The state of one hardware module (100 Thread, 101 Wi-Fi, 102 Bluetooth) that pairing needs. */
sealed class HardwareModuleState(private val moduleType: Int) {
    fun getModuleType(): Int = moduleType

    class Granted(moduleType: Int) : HardwareModuleState(moduleType)
    class Denied(moduleType: Int) : HardwareModuleState(moduleType)
}

/** Reads the hardware modules' states. */
object ModuleStateUtil {
    const val THREAD = 100
    const val WIFI = 101
    const val BLE = 102

    @JvmStatic fun wifiState(context: Context): HardwareModuleState {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        return if (wifi?.isWifiEnabled == true) HardwareModuleState.Granted(WIFI) else HardwareModuleState.Denied(WIFI)
    }

    @JvmStatic fun bleState(context: Context): HardwareModuleState {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        return if (manager?.adapter?.isEnabled == true) HardwareModuleState.Granted(BLE) else HardwareModuleState.Denied(BLE)
    }

    /** Thread pairing goes through a gateway: granted when one is available on the local network. */
    @JvmStatic fun moduleState(context: Context, activatorType: Int): HardwareModuleState =
        if (isModuleSupported(activatorType)) HardwareModuleState.Granted(THREAD) else HardwareModuleState.Denied(THREAD)

    @JvmStatic fun isModuleSupported(activatorType: Int): Boolean =
        com.calverex.sdk.matter.business.ModuleBusiness.INSTANCE.findAvailableThreadGwId(
            com.calverex.sdk.matterlib.MatterControllerHolder.getInstance().fabricId) != null
}

/** Tells the registered listeners when a hardware module's state changes. */
object PermissionStateMonitor {
    private val listeners = CopyOnWriteArraySet<HardwareModuleStateListener>()
    private var needLocation = false

    @JvmStatic fun init(context: Context, needLocationPermission: Boolean) {
        needLocation = needLocationPermission
    }

    @JvmStatic fun register(listener: HardwareModuleStateListener) {
        listeners.add(listener)
    }

    @JvmStatic fun unregister(listener: HardwareModuleStateListener) {
        listeners.remove(listener)
    }

    @JvmStatic fun notifyChanged(state: HardwareModuleState) = listeners.forEach { it.onStateChanged(state) }
}

/** A permission row: which module (100 Thread, 101 Wi-Fi, 102 Bluetooth), its title and icon. */
data class ActivationItem(val id: Int, val title: Int, val icon: Int)

/** The texts and icons of the permission rows. */
object PermissionRes {
    @JvmField val bleTitle = com.calverex.smart.activator.matter.ui.R.string.matter_permission_ble
    @JvmField val bleIcon = com.calverex.smart.activator.matter.ui.R.drawable.activator_permission_ble
    @JvmField val wifiTitle = com.calverex.smart.activator.matter.ui.R.string.matter_permission_wifi
    @JvmField val wifiIcon = com.calverex.smart.activator.matter.ui.R.drawable.activator_permission_wifi
    @JvmField val threadTitle = com.calverex.smart.activator.matter.ui.R.string.matter_permission_thread
    @JvmField val threadIcon = com.calverex.smart.activator.matter.ui.R.drawable.activator_permission_thread
}

/** Keeps what a Google Home share hands over (device name, setup payload) until the guide reads it. */
object MatterShareCache {
    private var deviceName: String? = null
    private var setupPayload: SetupPayload? = null

    @JvmStatic fun save(name: String?, payload: SetupPayload?) {
        deviceName = name
        setupPayload = payload
    }

    @JvmStatic fun getDeviceName(): String? = deviceName

    @JvmStatic fun getSetupPayload(): SetupPayload? = setupPayload

    @JvmStatic fun clear() {
        deviceName = null
        setupPayload = null
    }
}

/** How the Wi-Fi input page was left. */
enum class WifiClickType { CONFIRM, CANCEL, NOT_FIND_WIFI, SKIP }

/** Prepares the guide pages. */
object GuidePageHelper {
    @JvmStatic fun prepare() {
        MatterLog.info("guide page prepared")
    }
}

/** Colours the status bar; darkText draws its icons dark (for a light colour). */
object StatusBarCompat {
    @JvmStatic
    fun setStatusBar(activity: android.app.Activity, color: Int, drawsBackground: Boolean, darkText: Boolean) {
        val window = activity.window
        if (drawsBackground) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        window.statusBarColor = color
        androidx.core.view.WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = darkText
    }
}
