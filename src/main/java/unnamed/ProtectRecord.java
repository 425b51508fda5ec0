/*
 * One AI protection event record as the cloud lists it: its id, the device, the time in seconds,
 * and the record's JSON as sent.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

public class ProtectRecord {
    private final String id;
    private final String devId;
    private final long time;
    private final JSONObject json;

    public ProtectRecord(String id, String devId, long time, JSONObject json) {
        this.id = id;
        this.devId = devId;
        this.time = time;
        this.json = json;
    }

    /** The record in item, or null when it carries no id. */
    public static ProtectRecord fromJson(JSONObject item) {
        String id = item.getString("id");
        if (id == null || id.isEmpty()) {
            return null;
        }
        return new ProtectRecord(id, item.getString("devId"), item.getLongValue("time"), item);
    }

    public String getId() {
        return id;
    }

    public String getDevId() {
        return devId;
    }

    public long getTime() {
        return time;
    }

    public JSONObject getJson() {
        return json;
    }
}
