/*
 * Abstract callback; subclasses implement onDevicesReady to receive an Activity.
 */
package unnamed

import android.app.Activity

abstract class DevicesReadyCallback {
    abstract fun onDevicesReady(activity: Activity)
}
