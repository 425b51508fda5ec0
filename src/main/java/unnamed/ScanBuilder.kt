/*
 * The parameters of one device scan: the app, the home Wi-Fi and pairing token (for EZ scans),
 * the kinds of Bluetooth scan, the pairing modes looked for, and the time limit in milliseconds.
 */
package unnamed

import android.app.Application
import com.calverex.smart.android.ble.api.ScanType

class ScanBuilder {
    var application: Application? = null
        private set
    var ssid: String? = null
        private set
    var password: String? = null
        private set
    var token: String? = null
        private set
    var scanTypes: List<ScanType> = emptyList()
        private set
    var activatorTypes: List<ActivationMode> = emptyList()
        private set
    var timeout: Long = 0L
        private set

    fun setApplication(application: Application) = apply { this.application = application }

    fun setSsid(ssid: String) = apply { this.ssid = ssid }

    fun setPassword(password: String) = apply { this.password = password }

    fun setToken(token: String) = apply { this.token = token }

    fun setScanTypes(types: List<ScanType>) = apply { scanTypes = types }

    fun setActivatorTypes(types: List<ActivationMode>) = apply { activatorTypes = types }

    fun setTimeout(millis: Long) = apply { timeout = millis }
}
