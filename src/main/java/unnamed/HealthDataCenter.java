/*
 * Turns one blood-pressure reading, given as a map with keys such as systolic_bp, diastolic_bp and
 * pulse, into a JSON payload and passes it to Uploader.upload. It looks up the users stored in
 * HealthDataBase for the device and chooses the user id whose extInfo userTypeCode equals the
 * reading's user_mark. When no timestamp is supplied it uses the current time.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.bean.user.UserInfo;

import java.util.List;
import java.util.Map;

public class HealthDataCenter {
    /**
     * str is the device id, used both for the user lookup and as devId in the payload. j is the
     * reading time in epoch milliseconds, where 0 means "use now". map must not be null.
     */
    public static void uploadBloodPressure(String str, Map<String, Object> map, long j) {
        // The method continues when at least one of the three values is present. Any that are
        // missing are put into the payload as null.
        if (!map.containsKey("diastolic_bp") && !map.containsKey("pulse") && !map.containsKey("systolic_bp")) {
            L.w("health_data_center", "diastolic_bp and pulse and systolic_bp is null");
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            return;
        }
        boolean z = false;
        // Only a real Boolean counts. A string such as "true" or any other type leaves the flag
        // false, which is sent as arr 0.
        if (map.containsKey("arrhythmia") && map.get("arrhythmia") != null && (map.get("arrhythmia") instanceof Boolean)) {
            z = ((Boolean) map.get("arrhythmia")).booleanValue();
        }
        // Cast without a check, so a non-String user_mark throws ClassCastException. A null or
        // absent mark matches no user.
        String str2 = (String) map.get("user_mark");
        List<UserInfo> loadInfo = HealthDataBase.getInstance().userInfoDao().loadInfo(str);
        // no known users on this device: fall back to the placeholder user id
        String str3 = !loadInfo.isEmpty() ? "" : "-999999999";
        // When users exist, userId starts empty, and each user whose userTypeCode equals the mark
        // replaces it, so the last matching user wins. With no match the payload carries an empty
        // userId.
        if (loadInfo.size() > 0) {
            for (UserInfo userInfo : loadInfo) {
                JSONObject parseObject = JSON.parseObject(userInfo.extInfo);
                if (parseObject != null && parseObject.containsKey("userTypeCode") && parseObject.getString("userTypeCode").equals(str2)) {
                    str3 = userInfo.id;
                }
            }
        }
        // Only exactly 0 is replaced by the current time; any other value, including a negative
        // one, is sent unchanged.
        if (j == 0) {
            j = System.currentTimeMillis();
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("userId", (Object) str3);
        jSONObject.put("sys", map.get("systolic_bp"));
        jSONObject.put("dia", map.get("diastolic_bp"));
        jSONObject.put("pulse", map.get("pulse"));
        jSONObject.put("devId", (Object) str);
        jSONObject.put("arr", (Object) Integer.valueOf(z ? 1 : 0));
        jSONObject.put("time", (Object) Long.valueOf(j));
        JSONObject jSONObject2 = new JSONObject();
        // The reading fields are nested under a single dataInfo key, and that wrapper object is
        // what gets serialised and uploaded.
        jSONObject2.put("dataInfo", (Object) jSONObject);
        String jSONString = JSON.toJSONString(jSONObject2);
        new StringBuilder().append("ResolveXyj: ").append(jSONString);
        // Sends the payload with a null second argument. The method returns nothing, so any result
        // of the upload is not reported to the caller.
        Uploader.upload(jSONString, null);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
    }
}
