/*
 * Builds error maps for the React Native bridge, each holding an int under "code" and a string
 * under "msg". The public factories return codes 4002 to 4005, and every call returns a new map.
 */
package unnamed;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

public class GeofenceErrors {
    /**
     * All factories go through this builder, so every error carries the same two keys and a fresh
     * WritableNativeMap is created per call.
     */
    private static WritableMap createErrorMap(int code, String msg) {
        WritableMap errorMap = new WritableNativeMap();
        errorMap.putInt("code", code);
        errorMap.putString("msg", msg);
        return errorMap;
    }

    public static WritableMap geofenceLimitError() {
        return createErrorMap(4003, "Geofence up to limit, enter failed");
    }

    public static WritableMap invalidParamError() {
        WritableMap param = createErrorMap(4002, "Invalid param");
        return param;
    }

    public static WritableMap unknownError() {
        WritableMap error = createErrorMap(4004, "Unknown error");
        return error;
    }

    public static WritableMap geofenceNotSupportedError() {
        return createErrorMap(4005, "Geofence is not supported");
    }
}
