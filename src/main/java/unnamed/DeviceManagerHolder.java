/*
 * Hands out the device data cache (device and group records by id); it is the home SDK's data
 * instance, reached under the names its callers use (getInstance or instance, then getDataInstance,
 * getDeviceCache or dataCache).
 */
package unnamed;

import com.calverex.smart.home.sdk.ThingHomeSdk;

public final class DeviceManagerHolder {
    private static final DeviceManagerHolder INSTANCE = new DeviceManagerHolder();

    private DeviceManagerHolder() {
    }

    public static DeviceManagerHolder getInstance() {
        return INSTANCE;
    }

    public static DeviceManagerHolder instance() {
        return INSTANCE;
    }

    public ThingHomeSdk.Data getDataInstance() {
        return ThingHomeSdk.getDataInstance();
    }

    public ThingHomeSdk.Data getDeviceCache() {
        return ThingHomeSdk.getDataInstance();
    }

    public ThingHomeSdk.Data dataCache() {
        return ThingHomeSdk.getDataInstance();
    }
}
