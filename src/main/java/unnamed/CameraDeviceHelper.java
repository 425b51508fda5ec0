/*
 * Camera data-point helpers: getDps turns data-point values (code to value) into the dps text that
 * a device takes.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class CameraDeviceHelper {
    public static String getDps(Map<String, Object> dpValues) {
        return JSON.toJSONString(dpValues);
    }
}
