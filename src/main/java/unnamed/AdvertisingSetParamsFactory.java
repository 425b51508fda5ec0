/*
 * Returns a new default builder for Bluetooth LE advertising set parameters on every call.
 */
package unnamed;

import android.bluetooth.le.AdvertisingSetParameters;

public final class AdvertisingSetParamsFactory {
    public static AdvertisingSetParameters.Builder newBuilder() {
        return new AdvertisingSetParameters.Builder();
    }
}
