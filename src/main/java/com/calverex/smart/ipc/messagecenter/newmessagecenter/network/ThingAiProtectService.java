/*
 * Fetches AI protection event records and per-device secret keys from the cloud through one shared
 * PanelBusiness request helper, and turns the JSON replies into ProtectRecord lists or
 * deviceId-to-secretKey maps. fetchRecords and fetchEncryptionKeys build the request parameters
 * and issue an asynchronous call. On success each hands the raw string to parseRecords or
 * parseKeys on the main thread, and those methods then invoke the caller's callback. Secret keys
 * are kept in an in-memory cache guarded by cacheLock, so later key requests ask the server only
 * for devices not yet cached. Input checks and full cache hits answer synchronously on the calling
 * thread instead of going through the main handler.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.business.PanelBusiness;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.AppLogger2;
import unnamed.ProtectRecord;

/**
 * AI保护服务层。
 * <p>
 * 单一职责：统一管理保护事件的网络请求。取回的 JSON 数据经 {@code ProtectRecord.fromJson()} 转为 {@code List<ProtectRecord>}。
 * <p>
 * 同时提供批量获取设备加密密钥（{@code m.ipc.storage.secret.get.list}）。
 */
public class ThingAiProtectService {

    /** 拉取保护记录的回调接口 */
    public interface FetchRecordsCallback {
        /**
         * records is null and total is 0 whenever error is set; on success total can differ from
         * records.size() because entries that fail to parse are dropped.
         */
        void onResult(List<ProtectRecord> records, int total, Exception error);
    }

    /** 批量拉取密钥的回调接口 */
    public interface FetchBatchKeysCallback {
        /**
         * keys is non-null in every shown call; on failure it still carries whatever keys the
         * cache already supplied.
         */
        void onResult(Map<String, String> keys, Exception error);
    }

    /**
     * Bound to the main looper so every network-driven callback reaches the caller on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily by getPanelBusiness and then reused for all requests from this instance.
     */
    private PanelBusiness panelBusiness;

    /** SecretKey 本地缓存（key=devId, value=secretKey） */
    private final Map<String, String> secretKeyCache = new ConcurrentHashMap<>();

    /**
     * SecretKey 缓存锁。
     */
    private final ReentrantLock cacheLock = new ReentrantLock();

    /**
     * 获取面板业务实例，复用同一实例。
     *
     * @return 面板业务实例
     */
    private PanelBusiness getPanelBusiness() {
        if (panelBusiness == null) {
            panelBusiness = new PanelBusiness();
        }
        return panelBusiness;
    }

    private void postToMain(Runnable runnable) {
        // Queues the runnable to run later on the main thread, never inline, even when called from
        // the main thread.
        mainHandler.post(runnable);
    }

    // ========== 保护事件拉取 ==========

    /**
     * 拉取保护事件列表，解析为 ProtectRecord 后通过 callback 回调。
     *
     * @param eventGroupId 保护事件组 ID
     * @param timeZone     时区
     * @param callback     回调
     */
    public void fetchRecords(String eventGroupId,
                             String timeZone,
                             FetchRecordsCallback callback) {
        // A null or empty group ID fails at once, and the callback runs synchronously on the
        // caller's thread.
        if (TextUtils.isEmpty(eventGroupId)) {
            if (callback != null) {
                callback.onResult(null, 0, new Exception("groupId is empty"));
            }
            return;
        }

        // homeId is read from the current family at call time, so the records follow whichever
        // home is selected when the request is made.
        ThingApiParams params = new ApiParams("m.ipc.home.summary.file.list", "1.0");
        params.putPostData("eventGroupId", eventGroupId);
        params.putPostData("homeId", String.valueOf(FamilyManagerUtils.getCurrentHomeId()));
        // 时区可选
        if (!TextUtils.isEmpty(timeZone)) {
            params.putPostData("timeZone", timeZone);
        }

        getPanelBusiness().asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onSuccess(BusinessResponse bzResponse, String result, String apiName) {
                // Parsing runs on the main thread, and parseRecords itself checks for a null
                // callback.
                postToMain(() -> parseRecords(result, callback));
            }

            @Override
            public void onFailure(BusinessResponse bzResponse, String result, String errorMessage) {
                // The message carries the server error code, or "unknown" when no response object
                // came back.
                final Exception error = new Exception("fetchAiProtectRecords failed: "
                        + (bzResponse != null ? bzResponse.getErrorCode() : "unknown"));
                if (callback != null) {
                    postToMain(() -> callback.onResult(null, 0, error));
                }
            }
        });
    }

    // ========== 批量密钥获取 ==========

    /**
     * 批量获取设备加密密钥（m.ipc.storage.secret.get.list v3.0）。
     *
     * @param devIds   设备 ID 列表
     * @param callback 回调
     */
    public void fetchEncryptionKeys(List<String> devIds,
                                    FetchBatchKeysCallback callback) {
        // Null or empty input yields an empty map with no error and no network call.
        if (devIds == null || devIds.isEmpty()) {
            if (callback != null) {
                callback.onResult(new HashMap<>(), null);
            }
            return;
        }

        // 先检查本地缓存
        Map<String, String> result = new HashMap<>();
        List<String> missingIds = new ArrayList<>();
        // Each devId with a non-empty cached key goes into result, and the rest go into
        // missingIds. For example, devIds [A, B, C] with only A cached gives result {A: keyA} and
        // missingIds [B, C].
        cacheLock.lock();
        try {
            for (String devId : devIds) {
                String cached = secretKeyCache.get(devId);
                if (!TextUtils.isEmpty(cached)) {
                    result.put(devId, cached);
                } else {
                    missingIds.add(devId);
                }
            }
        } finally {
            cacheLock.unlock();
        }

        // 全部命中缓存
        if (missingIds.isEmpty()) {
            // A full cache hit answers synchronously without touching the network.
            if (callback != null) {
                callback.onResult(result, null);
            }
            return;
        }

        // 拉取缺失的密钥
        String devIdsJson = JSON.toJSONString(missingIds);
        ThingApiParams params = new ApiParams("m.ipc.storage.secret.get.list", "3.0");
        // The missing IDs are sent as one JSON array string, e.g. ["B","C"].
        params.putPostData("devIds", devIdsJson);
        params.putPostData("gid", String.valueOf(FamilyManagerUtils.getCurrentHomeId()));

        getPanelBusiness().asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onSuccess(BusinessResponse bzResponse, String jsonResult, String apiName) {
                // result holds the cache hits gathered before the request; parseKeys merges the
                // server's keys into a copy of it.
                postToMain(() -> parseKeys(result, jsonResult, callback));
            }

            @Override
            public void onFailure(BusinessResponse bzResponse, String failResult, String errorMessage) {
                AppLogger2.logError("ThingAiProtectService", "fetchEncryptionKeys failed: "
                        + (bzResponse != null ? bzResponse.getErrorCode() : "unknown"));
                if (callback != null) {
                    // On failure the caller still receives the cached keys, together with an
                    // exception.
                    postToMain(() -> callback.onResult(result, new Exception("batch key fetch failed")));
                }
            }
        });
    }

    /** 解析后端返回的密钥数据并合并缓存 */
    private void parseKeys(Map<String, String> result,
                           String jsonResponse,
                           FetchBatchKeysCallback callback) {
        // Copying leaves the captured cache-hit map unchanged.
        Map<String, String> finalResult = new HashMap<>(result);
        Exception parseError = null;
        if (!TextUtils.isEmpty(jsonResponse)) {
            try {
                String trimmed = jsonResponse.trim();
                JSONArray keys;
                // The reply is accepted either as a bare array or as an object whose array sits
                // under "result", falling back to "data".
                if (trimmed.startsWith("[")) {
                    keys = JSON.parseArray(trimmed);
                } else {
                    JSONObject obj = JSON.parseObject(trimmed);
                    keys = obj.getJSONArray("result");
                    if (keys == null) {
                        keys = obj.getJSONArray("data");
                    }
                }
                if (keys != null) {
                    // Continuing the example, a reply [{"deviceId":"B","secretKey":"s"}] adds B to
                    // both finalResult and the cache. C stays absent from both, so a later call
                    // will request C again.
                    cacheLock.lock();
                    try {
                        for (int i = 0; i < keys.size(); i++) {
                            JSONObject keyObj = keys.getJSONObject(i);
                            if (keyObj != null) {
                                String dev = keyObj.getString("deviceId");
                                String secret = keyObj.getString("secretKey");
                                // Entries missing either field are skipped and never cached.
                                if (!TextUtils.isEmpty(dev) && !TextUtils.isEmpty(secret)) {
                                    finalResult.put(dev, secret);
                                    secretKeyCache.put(dev, secret);
                                }
                            }
                        }
                    } finally {
                        cacheLock.unlock();
                    }
                }
            } catch (Exception e) {
                // A parse error is logged and reported to the callback below, which still passes
                // whatever keys were merged before the exception, and the finally block has
                // already released the lock.
                AppLogger2.logError("ThingAiProtectService", "parse encryption keys error: " + e.getMessage());
                parseError = e;
            }
        }
        if (callback != null) {
            callback.onResult(finalResult, parseError);
        }
    }

    /** 解析后端返回的保护记录列表 */
    private void parseRecords(String jsonResponse,
                              FetchRecordsCallback callback) {
        try {
            // An empty response body is reported as an error rather than as an empty list.
            if (TextUtils.isEmpty(jsonResponse)) {
                if (callback != null) {
                    callback.onResult(null, 0, new Exception("response is null"));
                }
                return;
            }

            String trimmed = jsonResponse.trim();
            JSONArray dataArray;
            int total;

            // A bare array carries no total field, so total is the array's size, null items
            // included.
            if (trimmed.startsWith("[")) {
                // 直接返回数组
                dataArray = JSON.parseArray(trimmed);
                total = dataArray != null ? dataArray.size() : 0;
            } else {
                // 包装在 JSONObject 中
                JSONObject obj = JSON.parseObject(trimmed);
                // In the object form, total comes from the "total" field, or 0 when that field is
                // absent, whatever the number of items that parse.
                total = obj.getIntValue("total");
                dataArray = obj.getJSONArray("data");
            }

            List<ProtectRecord> records = new ArrayList<>();
            if (dataArray != null) {
                for (int i = 0; i < dataArray.size(); i++) {
                    JSONObject item = dataArray.getJSONObject(i);
                    if (item != null) {
                        ProtectRecord record = ProtectRecord.fromJson(item);
                        // Records for which fromJson returns null are dropped, so the list can be
                        // shorter than total.
                        if (record != null) {
                            records.add(record);
                        }
                    }
                }
            }

            if (callback != null) {
                callback.onResult(records, total, null);
            }

        } catch (Exception e) {
            // Any parse exception, including one from a non-JSON body, is logged and passed to the
            // callback as the error, with no records.
            AppLogger2.logError("ThingAiProtectService", "parse records error: " + e.getMessage());
            if (callback != null) {
                callback.onResult(null, 0, e);
            }
        }
    }
}
