/*
 * Times in record queries: a time field read as milliseconds (a number or a numeric string; null
 * when absent or not a number), and whether a time is a millisecond timestamp (13 digits, where a
 * seconds timestamp has 10).
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

public final class TimeUtil {
    private TimeUtil() {
    }

    public static Long parseTime(JSONObject params, String key) {
        Object value = params.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public static boolean isMillisTimestamp(Long time) {
        return time != null && time >= 1_000_000_000_000L && time < 10_000_000_000_000L;
    }
}
