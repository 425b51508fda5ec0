/*
 * Camera data-point helpers: getDps turns data-point values (code to value) into the dps text that
 * a device takes. An instance reads one camera's data points (getDpValue: a point's value as the
 * given type; a JSON value becomes that bean) for the screen that made it.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;

import java.util.Map;

public class CameraDeviceHelper {
    private final String devId;

    public CameraDeviceHelper(String devId, Object owner, int channel) {
        this.devId = devId;
    }

    public <T> T getDpValue(String dpCode, Class<T> type) {
        Object value = ThingIPCSdk.getHomeProxy().getDataInstance().getDp(devId, dpCode);
        if (value == null || type.isInstance(value)) {
            return type.cast(value);
        }
        return JSON.parseObject(value instanceof String ? (String) value : JSON.toJSONString(value), type);
    }

    public static String getDps(Map<String, Object> dpValues) {
        return JSON.toJSONString(dpValues);
    }
}
