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
     * devId is the device id, used both for the user lookup and as devId in the payload. time is
     * the reading time in epoch milliseconds, where 0 means "use now". map must not be null.
     */
    public static void uploadBloodPressure(String devId, Map<String, Object> map, long time) {
        // The method continues when at least one of the three values is present. Any that are
        // missing are put into the payload as null.
        if (!map.containsKey("diastolic_bp") && !map.containsKey("pulse") && !map.containsKey("systolic_bp")) {
            L.w("health_data_center", "diastolic_bp and pulse and systolic_bp is null");
            Tracer.markValue(0);
            Tracer.mark();
            Tracer.markValue(0);
            return;
        }
        boolean arrhythmia = false;
        // Only a real Boolean counts. A string such as "true" or any other type leaves the flag
        // false, which is sent as arr 0.
        if (map.containsKey("arrhythmia") && map.get("arrhythmia") != null && (map.get("arrhythmia") instanceof Boolean)) {
            arrhythmia = ((Boolean) map.get("arrhythmia")).booleanValue();
        }
        // Cast without a check, so a non-String user_mark throws ClassCastException. A null or
        // absent mark matches no user.
        String userMark = (String) map.get("user_mark");
        List<UserInfo> users = HealthDataBase.getInstance().userInfoDao().loadInfo(devId);
        // no known users on this device: fall back to the placeholder user id
        String userId = !users.isEmpty() ? "" : "-999999999";
        // When users exist, userId starts empty, and each user whose userTypeCode equals the mark
        // replaces it, so the last matching user wins. With no match the payload carries an empty
        // userId.
        if (users.size() > 0) {
            for (UserInfo userInfo : users) {
                JSONObject extInfo = JSON.parseObject(userInfo.extInfo);
                if (extInfo != null && extInfo.containsKey("userTypeCode") && extInfo.getString("userTypeCode").equals(userMark)) {
                    userId = userInfo.id;
                }
            }
        }
        // Only exactly 0 is replaced by the current time; any other value, including a negative
        // one, is sent unchanged.
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        JSONObject dataInfo = new JSONObject();
        dataInfo.put("userId", userId);
        dataInfo.put("sys", map.get("systolic_bp"));
        dataInfo.put("dia", map.get("diastolic_bp"));
        dataInfo.put("pulse", map.get("pulse"));
        dataInfo.put("devId", devId);
        dataInfo.put("arr", Integer.valueOf(arrhythmia ? 1 : 0));
        dataInfo.put("time", Long.valueOf(time));
        JSONObject payload = new JSONObject();
        // The reading fields are nested under a single dataInfo key, and that wrapper object is
        // what gets serialised and uploaded.
        payload.put("dataInfo", dataInfo);
        String payloadJson = JSON.toJSONString(payload);
        new StringBuilder().append("ResolveXyj: ").append(payloadJson);
        // Sends the payload with a null second argument. The method returns nothing, so any result
        // of the upload is not reported to the caller.
        Uploader.upload(payloadJson, null);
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
