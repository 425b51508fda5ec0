/*
 * Sends sport, location, device-status and health data to the cloud. Every method builds an
 * ApiParams from a fixed API name and version, marks it as needing a session, adds its post
 * fields, and passes it to the inherited asyncRequest together with the expected result type and
 * the caller's listener. The methods share no state and keep nothing, so a result or failure
 * reaches the caller only through that listener. Lists are turned into JSON text with fastjson
 * before sending, and any timestamp is read from the device clock when the call is made, not taken
 * from the data.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.messagepush.api.bean.SportTrendBean;
import com.calverex.smart.messagepush.api.bean.SportTrendPaceBean;

import java.util.List;

/**
 * Extends Business so that every method can use the inherited asyncRequest. The class has no
 * fields, so one instance can serve all of these calls.
 */
public class SportCloudApi extends Business {
    /**
     * Posts one outdoors location record for a device. The payload string goes out exactly as the
     * caller passed it, and this method neither parses nor checks it. The listener is typed to
     * String because the request below asks for a String result.
     */
    public void addOutdoorsLocation(String deviceId, String pid, String payload, Business.ResultListener<String> callback) {
        ThingApiParams apiParams = new ApiParams("thing.m.trip.outdoors.location.add", "1.0");
        // Every request in this class sets this flag in the same way. A new method that leaves it
        // out would be the only request here built without it.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("pid", pid);
        apiParams.putPostData("payload", payload);
        // The String.class argument sets how the response is parsed before it reaches the
        // callback. It has to match the listener's generic type, String here.
        asyncRequest(apiParams, String.class, callback);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
    }

    /**
     * Posts a location payload that is tied to no device: it sends neither deviceId nor pid,
     * unlike addOutdoorsLocation, and uses a separate user-level API name.
     */
    public void addUserLocation(String payload, Business.ResultListener<String> callback) {
        ThingApiParams apiParams = new ApiParams("thing.m.trip.outdoors.user.location.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("payload", payload);
        asyncRequest(apiParams, String.class, callback);
    }

    /**
     * Reports one integer status for a device. The status is sent as given, with no range check,
     * so any mapping of its values is up to the caller and the server.
     */
    public void reportDeviceStatus(String devId, int status, Business.ResultListener<Boolean> callback) {
        ThingApiParams apiParams = new ApiParams("thing.m.health.sport.device.status", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("status", status);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * Uploads a list of sport trend entries for one device as a single JSON field, along with the
     * time at which the upload was made.
     */
    public void reportSportData(String devId, List<SportTrendBean> list, Business.ResultListener<Boolean> callback) {
        ThingApiParams apiParams = new ApiParams("thing.m.health.sport.device.data.report", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // This is the time of sending in epoch milliseconds, not the time of the entries. Reports
        // sent later carry a later time even when their data is older.
        apiParams.putPostData("time", System.currentTimeMillis());
        // fastjson serializes the whole list into one string. An empty list is sent as the text []
        // rather than being skipped, so the request still goes out.
        apiParams.putPostData("dataJson", JSON.toJSONString(list));
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * Uploads pace entries for a device. Unlike reportSportData it adds no time field, so the
     * server receives only devId and dataJson.
     */
    public void reportPaceData(String devId, List<SportTrendPaceBean> list, Business.ResultListener<Boolean> callback) {
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.step(0);
        // The request is built only here, after the preceding calls have run. This API name
        // differs from the one used for sport trend data.
        ThingApiParams apiParams = new ApiParams("thing.m.health.cloud.band.pace.report", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // The list is serialized the same way as in reportSportData, so an empty list is also sent
        // here as [].
        apiParams.putPostData("dataJson", JSON.toJSONString(list));
        asyncRequest(apiParams, Boolean.class, callback);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
    }

    /**
     * Saves many location records in one request. Here payloads is a string the caller has already
     * built, and it is not serialized again. This API name is the only one in the class without
     * the thing. prefix.
     */
    public void saveLocationBatch(String deviceId, String pid, String payloads, Business.ResultListener<Boolean> callback) {
        ThingApiParams apiParams = new ApiParams("m.outdoors.location.batch.save", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("pid", pid);
        apiParams.putPostData("payloads", payloads);
        // buffer and needSegment are fixed on every call, to true and false. Callers cannot change
        // them through this method.
        apiParams.putPostData("buffer", true);
        apiParams.putPostData("needSegment", false);
        asyncRequest(apiParams, Boolean.class, callback);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
    }

    /**
     * Saves a health record whose body the caller supplies as JSON text. healthType is sent
     * alongside it unchanged.
     */
    public void saveHealthRecord(String paramsJson, String healthType, Business.ResultListener<Boolean> callback) {
        ThingApiParams apiParams = new ApiParams("thing.m.health.cloud.app.save.record", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("params", paramsJson);
        apiParams.putPostData("healthType", healthType);
        // schemeCode is hard-coded, so every record saved through this method carries the same
        // value whatever healthType is.
        apiParams.putPostData("schemeCode", "ble_sb");
        // Like reportSportData, this is the time of sending in milliseconds, not the time the
        // record was measured.
        apiParams.putPostData("time", System.currentTimeMillis());
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * Reports data-point values for a device, with sportData sent as the dps field. It uses
     * version 3.0 of the API, where every other call here uses 1.0.
     */
    public void reportDpData(String devId, String sportData, Business.ResultListener<Boolean> callback) {
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.mark();
        FlowPadding.step(0);
        FlowPadding.mark();
        FlowPadding.mark();
        // The version string is part of the request identity. Changing it to 1.0 to match the
        // others would target a different API version.
        ThingApiParams apiParams = new ApiParams("thing.m.device.dp.report", "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("dps", sportData);
        // sn is epoch seconds, because integer division by 1000 drops the milliseconds. For
        // example, 1700000123456 ms gives 1700000123.
        apiParams.putPostData("sn", System.currentTimeMillis() / 1000);
        // dpsTime is read by a second clock call, so it can fall in a later second than sn. For
        // example, a first read at 1999 ms gives sn 1, and a second read at 2000 ms gives dpsTime
        // 2000.
        apiParams.putPostData("dpsTime", System.currentTimeMillis());
        asyncRequest(apiParams, Boolean.class, callback);
    }
}
