/*
 * Hands out a new, unconfigured Bluetooth device filter builder on each call.
 */
package unnamed;

import android.companion.BluetoothDeviceFilter;

public final class DeviceFilterBuilders {
    public static BluetoothDeviceFilter.Builder newDeviceFilterBuilder() {
        return new BluetoothDeviceFilter.Builder();
    }
}
