/*
 * Watches system Bluetooth adapter state broadcasts and calls a callback when the adapter turns
 * off during an active session. register installs one receiver on the application context. On
 * TURNING_OFF or OFF while isActive is true, the guard unregisters itself and then invokes
 * onAdapterOff.
 */
package unnamed

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.calverex.smart.android.common.utils.L

class BluetoothSwitchGuard(
    private val logTag: String,
    private val isActive: () -> Boolean,
    private val onAdapterOff: () -> Unit
) {
    /**
     * Non-null only while registered, and it doubles as the flag that makes register and
     * unregister idempotent.
     */
    private var receiver: BroadcastReceiver? = null

    private fun stateName(state: Int): String = when (state) {
        BluetoothAdapter.STATE_OFF -> "OFF"
        BluetoothAdapter.STATE_TURNING_OFF -> "TURNING_OFF"
        BluetoothAdapter.STATE_ON -> "ON"
        BluetoothAdapter.STATE_TURNING_ON -> "TURNING_ON"
        else -> "UNKNOWN($state)"
    }

    private fun handleStateChange(intent: Intent?) {
        if (intent == null || intent.action != BluetoothAdapter.ACTION_STATE_CHANGED) return

        // A missing extra yields ERROR, which fails the next check and is ignored.
        val state = intent.getIntExtra(
            BluetoothAdapter.EXTRA_STATE,
            BluetoothAdapter.ERROR
        )

        // Only OFF and TURNING_OFF end the recording; other states are ignored silently
        if (state != BluetoothAdapter.STATE_TURNING_OFF && state != BluetoothAdapter.STATE_OFF) {
            return
        }

        if (!isActive()) {
            L.i(logTag, "bt adapter off (${stateName(state)}) but input inactive, ignore")
            return
        }

        L.i(logTag, "bluetooth adapter off (state=$state), finish record locally")
        // Unregistering before the callback stops a second shutdown broadcast (for example
        // TURNING_OFF followed by OFF) from calling onAdapterOff twice.
        unregister()
        onAdapterOff()
    }

    fun register() {
        if (receiver != null) return

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                handleStateChange(intent)
            }
        }

        // A failed registerReceiver leaves receiver null, so a later register call retries.
        val registerResult = runCatching {
            ServiceLocator.getAppContext().registerReceiver(
                receiver,
                IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
            )
        }
        if (registerResult.isSuccess) {
            this.receiver = receiver
            L.i(logTag, "bt switch guard registered")
        }

        registerResult.exceptionOrNull()?.let { throwable ->
            L.e(logTag, "bt switch guard register failed: ${throwable.message}")
        }

    }

    fun unregister() {
        val activeReceiver = receiver ?: return
        // Cleared before unregistering, so a failing unregisterReceiver still leaves the guard
        // reset for the next register.
        receiver = null

        runCatching {
            ServiceLocator.getAppContext().unregisterReceiver(activeReceiver)
        }.onFailure { throwable ->
            L.e(logTag, "bt switch guard unregister failed: ${throwable.message}")
        }

        L.i(logTag, "bt switch guard unregistered")

    }
}
