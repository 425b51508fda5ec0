/*
 * Derives Wi-Fi/BLE activation details for a single device from the BLE controller's device info:
 * a device type chosen by protocol version, and a flag bitmask built from combo, plug-and-play and
 * security state. Reflection helpers call methods by name and locate the connector class across
 * several class loaders. The activator plugin is cached on first lookup. Every lookup catches
 * Throwable and logs, returning -1, 0, "" or null instead of throwing.
 */
package unnamed;
import android.text.TextUtils;
import com.calverex.sdk.ble.core.protocol.entity.DeviceInfoRsp;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleController;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;

import java.lang.reflect.Method;

public class SingleActivationDispatcher {
    private static final String TAG = "SingleActivationDispatcher";
    private static final String TYPE_ONE = "D";
    private static final String TYPE_TWO = "E";
    private static final String TYPE_THREE = "F";
    /**
     * Bit values OR-ed into the mask built by inferWifiBleFlag.
     */
    private static final int BLE_FLAG_IMMEDIATE_BIND = 8;
    private static final int BLE_FLAG_DEFER_WIFI = 256;

    /**
     * Null until ensurePlugin runs, then holds the service lookup result.
     */
    private IThingDeviceActivatorPlugin activatorPlugin;
    private String activationType;

    /**
     * Returns -1 when there is no controller, no device info, plugPlayFlag is false, the version
     * begins with neither "4" nor "3", or anything throws.
     */
    private int inferWifiBleDeviceType(String deviceId) {
        try {
            IThingBleController controller = getBleController();
            DeviceInfoRsp deviceInfo = controller != null ? controller.getDeviceInfo(deviceId) : null;
            if (deviceInfo == null || !deviceInfo.plugPlayFlag) {
                return -1;
            }
            // String.valueOf lets the check use the version's leading character whatever its type,
            // so "4.2" and "40" both match "4".
            String protocolVersion = String.valueOf(deviceInfo.protocolVersion);
            // The "4" branch is tested before the "3" branch; each passes a field name and a
            // fallback number to readDeviceTypeField.
            if (protocolVersion.startsWith("4")) {
                return readDeviceTypeField("SINGLE_BLE_FOR_WIFI_P4_PLUS", 404);
            }
            if (protocolVersion.startsWith("3")) {
                return readDeviceTypeField("SINGLE_BLE_FOR_WIFI_P3_PLUS", 304);
            }
        } catch (Throwable t) {
            L.w(TAG, "inferWifiBleDeviceType failed uuid=" + deviceId + " msg=" + t.getMessage());
        }
        return -1;
    }

    /**
     * Returns 0 when the controller or device info is missing or an unexpected Throwable occurs,
     * so 0 means both "no bits set" and "unknown".
     */
    private int inferWifiBleFlag(String deviceId) {
        IThingBleController controller = getBleController();
        if (controller == null) {
            L.w(TAG, "inferWifiBleFlag: ble controller unavailable uuid=" + deviceId);
            return 0;
        }
        try {
            DeviceInfoRsp deviceInfo = controller.getDeviceInfo(deviceId);
            if (deviceInfo == null) {
                L.w(TAG, "inferWifiBleFlag: deviceInfo null uuid=" + deviceId);
                return 0;
            }

            // Only the lowest bit of combosFlag decides Wi-Fi configuration support.
            boolean hasWifiConfig = (deviceInfo.combosFlag & 0x1) > 0;
            boolean plugPlayFlag = deviceInfo.plugPlayFlag;

            int securityLevel = 0;
            boolean securityFlag = false;
            // Each security query has its own try, so one failure keeps its default (0 or false)
            // and the mask is still built.
            try {
                securityLevel = controller.getDeviceSecurityLevel(deviceId);
            } catch (Throwable t) {
                L.w(TAG, "inferWifiBleFlag getDeviceSecurityLevel failed uuid=" + deviceId + " msg=" + t.getMessage());
            }
            try {
                securityFlag = controller.getDeviceSecurityFlag(deviceId);
            } catch (Throwable t) {
                L.w(TAG, "inferWifiBleFlag getDeviceSecurityFlag failed uuid=" + deviceId + " msg=" + t.getMessage());
            }

            int flag = 0;
            if (plugPlayFlag) {
                flag |= BLE_FLAG_IMMEDIATE_BIND;
            }
            if (hasWifiConfig) {
                flag |= BLE_FLAG_DEFER_WIFI;
            }
            // Example: plugPlayFlag true, no Wi-Fi bit, securityLevel 1 gives 8 | 0x1000 | 0x600 =
            // 5640; with neither flag nor security the result stays 0.
            if (plugPlayFlag || hasWifiConfig) {
                flag |= 0x1000;
            }
            // Secured devices get both security bits (0x200 | 0x400)
            if (securityFlag || securityLevel > 0) {
                flag |= 0x600;
            }

            L.i(TAG, "inferWifiBleFlag uuid=" + deviceId
                    + " flag=" + flag
                    + " combosFlag=" + deviceInfo.combosFlag
                    + " plugPlayFlag=" + plugPlayFlag
                    + " supportWifiListScan=" + hasWifiConfig
                    + " securityLevel=" + securityLevel
                    + " securityFlag=" + securityFlag);
            return flag;
        } catch (Throwable t) {
            L.w(TAG, "inferWifiBleFlag failed uuid=" + deviceId + " msg=" + t.getMessage());
        }
        return 0;
    }

    /**
     * If the service lookup returns null, the field stays null and the next call looks it up
     * again.
     */
    private void ensurePlugin() {
        if (this.activatorPlugin == null) {
            this.activatorPlugin = PluginManager.service(IThingDeviceActivatorPlugin.class);
        }
    }

    /**
     * getMethod finds only public methods, inherited ones included, that take one String. A
     * missing method, a thrown exception or a non-Number result all yield 0.
     */
    private int invokeIntMethod(Object target, String methodName, String deviceId) {
        try {
            Method method = target.getClass().getMethod(methodName, String.class);
            Object result = method.invoke(target, deviceId);
            if (result instanceof Number) {
                return ((Number) result).intValue();
            }
        } catch (Throwable t) {
            L.w(TAG, methodName + " failed uuid=" + deviceId + " msg=" + t.getMessage());
        }
        return 0;
    }

    /**
     * Same lookup as invokeIntMethod; a non-String result or any failure yields "".
     */
    private String invokeStringMethod(Object target, String methodName, String deviceId) {
        try {
            Method method = target.getClass().getMethod(methodName, String.class);
            Object result = method.invoke(target, deviceId);
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Throwable t) {
            L.w(TAG, methodName + " failed uuid=" + deviceId + " msg=" + t.getMessage());
        }
        return "";
    }

    /**
     * Tries the default loader first, then the candidate loaders in array order, returning the
     * first match or null.
     */
    private Class<?> findConnectorClass() {
        try {
            return Class.forName("com.calverex.sdk.ble.core.open.ThingBleConnectorManager");
        } catch (Throwable ignored) {
            // Fall back to the class loaders that may see the BLE SDK
            IThingBlePlugin blePlugin = PluginManager.service(IThingBlePlugin.class);
            ClassLoader[] loaders = new ClassLoader[] {
                    blePlugin != null ? blePlugin.getClass().getClassLoader() : null,
                    blePlugin != null && blePlugin.getThingBleController() != null
                            ? blePlugin.getThingBleController().getClass().getClassLoader()
                            : null,
                    Thread.currentThread().getContextClassLoader(),
                    SingleActivationDispatcher.class.getClassLoader()
            };
            // Candidates are null when the BLE plugin or its controller is absent; they are
            // skipped.
            for (ClassLoader loader : loaders) {
                if (loader == null) {
                    continue;
                }
                try {
                    // initialize=false loads the class without running its static initializers.
                    return Class.forName("com.calverex.sdk.ble.core.open.ThingBleConnectorManager", false, loader);
                } catch (Throwable ignored2) {
                }
            }
        }
        return null;
    }

    /**
     * 1, 2 and 3 map to "D", "E" and "F"; any other value maps to "".
     */
    private String toTypeLetter(int activatorType) {
        switch (activatorType) {
            case 1:
                return TYPE_ONE;
            case 2:
                return TYPE_TWO;
            case 3:
                return TYPE_THREE;
            default:
                return "";
        }
    }

    /**
     * Null or empty input gives ""; input already containing ':' is returned trimmed but otherwise
     * unchanged.
     */
    private String formatMacAddress(String rawMacAddress) {
        if (TextUtils.isEmpty(rawMacAddress)) {
            return "";
        }
        String trimmed = rawMacAddress.trim();
        if (trimmed.contains(":")) {
            return trimmed;
        }
        // Example: "aa-bb-cc-dd-ee-ff" becomes "aabbccddeeff" (12 chars), then
        // "aa:bb:cc:dd:ee:ff". Case is kept and hex digits are not checked.
        String hex = trimmed.replace("-", "").replace(" ", "");
        // Any other length returns the trimmed text with its dashes and spaces still in place.
        if (hex.length() != 12) {
            return trimmed;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            if (builder.length() > 0) {
                builder.append(':');
            }
            builder.append(hex.substring(i, i + 2));
        }
        return builder.toString();
    }

}
