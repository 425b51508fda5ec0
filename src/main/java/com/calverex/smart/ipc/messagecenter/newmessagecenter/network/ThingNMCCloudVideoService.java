/*
 * Fetches, caches and hands out cloud video file records for one device, keyed by keyframe
 * timestamp, and stamps each record with a key obtained from the server. A request for a timestamp
 * first checks an in-memory map keyed by the timestamp's decimal string. On a miss or an expired
 * entry, it waits for the shared key fetch, then merges concurrent requests for the same timestamp
 * into one network call. When that call returns, the parsed result is cached with its URL expiry
 * and every waiter is notified. The cache, the per-timestamp waiting queues and the key state
 * belong to the instance, and each is guarded by its own lock. All user-facing result callbacks
 * are posted to the main thread, and a separate batch query reports which timestamps have stored
 * media.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.ipccamerasdk.cloud.CloudBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.AppLogger2;
import unnamed.Tracer;

/**
 * 新消息中心 - 云视频 HTTP 缓存服务
 *
 *   - 按 devId 实例隔离（每个服务实例持有独立的 cache + encryptKey）
 *   - cache: [String(timestamp) : CacheEntry]
 *   - pendingCompletions: [String(timestamp) : List<Completion>]
 *   - getCloudVideos(timestamp, completion): 缓存→服务端→缓存→回调
 *   - ensureEncryptKey: 获取加密密钥
 *   - removeCache(timestamp): 缓存失效时清除
 *   - clearCache: 清空缓存
 *   - getCloudVideos: 过滤过期数据
 */
public class ThingNMCCloudVideoService {

    /**
     * Used only as the log tag for the warning on key fetch failure and the error logged when the
     * batch query response cannot be parsed.
     */
    private static final String TAG = "ThingNMCCloudVideoService";

    /**
     * Sent with every server call this class makes: the secret fetch, the single-timestamp media
     * fetch and the batch query. It is fixed at construction, so one instance serves exactly one
     * device and its cache never mixes devices.
     */
    private final String devId;

    // ── 主线程调度 ────────────────────────────────────────────────

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ── 数据模型 ──────────────────────────────────────────────────

    /**
     * 云视频文件信息
     */
    public static class CloudVideoData {
        /**
         * Always non-empty for records built by parseCloudVideos, because sub-files with a null or
         * empty URL are skipped before a record is created.
         */
        private String fileUrl;
        /**
         * Holds a copy of the service's key as it was when the response was parsed, or an empty
         * string if none was set yet. Later key changes, such as a reset by setHomeId, do not
         * reach records that are already built or cached.
         */
        private String key;
        /**
         * parseCloudVideos always sets this to 0; no other value is assigned in this class.
         */
        private int videoType;
        /**
         * This field and the stream fields after it, up to securityLevel and version, are copied
         * from the payloadInfo entry whose key matches the file item's payloadId. Any field
         * missing from that entry is stored as 0.
         */
        private int vType;
        private int vWide;
        private int vHigh;
        private int vFps;
        private int aType;
        private int aSampling;
        /**
         * Stored after parseCloudVideos remaps it, so a raw 0 or 1 from the server ends up here as
         * 2.
         */
        private int aChannels;
        private int aBitwide;
        private int securityLevel;
        private int version;
        /**
         * Chosen by a substring test on the file URL in parseCloudVideos and never null for parsed
         * records, because unmatched URLs fall back to "oss".
         */
        private String cloudProvider; // "oss" / "s3"
        /**
         * This and endTime come from the outer file item, not the sub-file, so every record built
         * from one item shares the same pair. A missing value becomes 0.
         */
        private long startTime;
        private long endTime;

        /**
         * 转为 Map 格式
         */
        public Map<String, Object> convertCloudVideoInfo() {
            // Builds a fresh HashMap on every call, keyed by the field names. Ints and longs are
            // boxed, and a null fileUrl or cloudProvider is kept as a null value. Because the map
            // is new each time, editing it never changes the cached record. getCloudVideoInfos
            // relies on this to hand out cache contents.
            Map<String, Object> map = new HashMap<>();
            map.put("fileUrl", fileUrl);
            map.put("key", key);
            map.put("videoType", videoType);
            map.put("vType", vType);
            map.put("vWide", vWide);
            map.put("vHigh", vHigh);
            map.put("vFps", vFps);
            map.put("aType", aType);
            map.put("aSampling", aSampling);
            map.put("aChannels", aChannels);
            map.put("aBitwide", aBitwide);
            map.put("securityLevel", securityLevel);
            map.put("version", version);
            map.put("cloudProvider", cloudProvider);
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            return map;
        }

        // Getters
        public String getFileUrl() {
            String fileUrl = this.fileUrl;
            Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            return fileUrl;
        }
        public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
        public String getKey() {
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            return key;
        }
        public void setKey(String key) {
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            this.key = key;
            Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        }
        public int getVideoType() {
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            int videoType = this.videoType;
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick();
            return videoType;
        }
        public void setVideoType(int videoType) { this.videoType = videoType; }
        public int getvType() { return vType; }
        public int getvWide() { Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); return vWide; }
        public int getvHigh() {
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            return vHigh;
        }
        public int getvFps() { return vFps; }
        public int getaType() { return aType; }
        public int getaSampling() { return aSampling; }
        public int getaChannels() {
            int aChannels = this.aChannels;
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            return aChannels;
        }
        public int getaBitwide() { return aBitwide; }
        public int getSecurityLevel() {
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0);
            Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            return securityLevel;
        }
        public int getVersion() { Tracer.tick(); Tracer.mark(0); return version; }
        public String getCloudProvider() {
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            return cloudProvider;
        }
        public long getStartTime() {
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            long startTime = this.startTime;
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0);
            return startTime;
        }
        public long getEndTime() { return endTime; }

        public void setvType(int vType) {
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            this.vType = vType;
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        }
        public void setvWide(int vWide) {
            this.vWide = vWide;
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
        }
        public void setvHigh(int vHigh) {
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            this.vHigh = vHigh;
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
        }
        public void setvFps(int vFps) {
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            this.vFps = vFps;
        }
        public void setaType(int aType) {
            this.aType = aType;
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick();
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick();
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
        }
        public void setaSampling(int aSampling) {
            this.aSampling = aSampling;
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick();
        }
        public void setaChannels(int aChannels) {
            this.aChannels = aChannels;
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        }
        public void setaBitwide(int aBitwide) {
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0);
            Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.tick();
            this.aBitwide = aBitwide;
        }
        public void setSecurityLevel(int securityLevel) {
            this.securityLevel = securityLevel;
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        }
        public void setVersion(int version) {
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            this.version = version;
        }
        public void setCloudProvider(String cloudProvider) {
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick();
            Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.tick();
            this.cloudProvider = cloudProvider;
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
        }
        public void setStartTime(long startTime) {
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            this.startTime = startTime;
        }
        public void setEndTime(long endTime) {
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0);
            this.endTime = endTime;
            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        }
    }

    // ── 回调接口 ──────────────────────────────────────────────────

    public interface CloudVideoCompletion {
        /**
         * On a cache hit, data is the cached list and error is null. On a key failure, data is
         * null. After a network fetch, both values are passed on as parsed. If parseExpireTime
         * throws after the list was built, data and error are both non-null, and such a result is
         * not cached.
         */
        void onResult(List<CloudVideoData> data, Exception error);
    }

    public interface CloudVideoBatchCompletion {
    }

    /**
     * The callback receives true only when a non-empty key is stored. It is not posted to the main
     * thread: it runs on the caller's thread when the key is already present, otherwise on the
     * thread that delivered the secret response.
     */
    public interface KeyCallback {
        void onComplete(boolean success);
    }

    /**
     * 网络请求回调接口
     */
    public interface NetworkCallback {
        /**
         * expireTime is the first file item's urlExpireTime, as parsed by parseExpireTime. It is 0
         * whenever error is set by the failure path or when the list came back empty.
         */
        void onResult(List<CloudVideoData> data, Exception error, long expireTime);
    }

    /**
     * 查询请求回调接口
     */
    public interface QueryCallback {
        /**
         * The shown code always passes 0 as expireTime. Callers get either a map of all returned
         * entries, false values included, or an error, never both.
         */
        void onResult(Map<String, Boolean> result, Exception error, long expireTime);
    }

    /**
     * 缓存条目
     */
    private static class CacheEntry {
        /**
         * The same list instance is stored here, delivered to every waiting completion and
         * returned on later cache hits. A callback that modifies the list therefore changes what
         * the cache serves afterwards.
         */
        List<CloudVideoData> videos; // cloudFileInfos
        /**
         * getCloudVideos treats the entry as valid only while this value is strictly greater than
         * the current time in seconds. An expiry of 0, which parseExpireTime returns when the
         * field is absent, makes the entry stale on the next getCloudVideos read.
         */
        long expireTime;            // Unix timestamp (seconds)
        long cacheTime;             // 关键帧时间戳

        /**
         * Instances are created only by cacheResult, which passes the keyframe timestamp as
         * cacheTime.
         */
        CacheEntry(List<CloudVideoData> videos, long expireTime, long cacheTime) {
            this.videos = videos;
            this.expireTime = expireTime;
            this.cacheTime = cacheTime;
        }
    }

    // ── 内部状态（每个实例独立） ────────────────────────────────────

    /** cache: [String(timestamp) : CacheEntry] — 缓存结果 */
    private final Map<String, CacheEntry> cache = new ConcurrentHashMap<>();
    /**
     * Every get, put, remove and clear of the cache in this class takes this lock around the
     * single map operation. The lock is not held across the expiry check and the removal in
     * getCloudVideos.
     */
    private final ReentrantLock cacheLock = new ReentrantLock();

    /** pendingCompletions: [String(timestamp) : List<Completion>] — 同一 keyframe 的等待队列 */
    private final Map<String, List<CloudVideoCompletion>> pendingCompletions = new ConcurrentHashMap<>();
    /**
     * Makes the lookup-then-insert in enqueueCompletion and the removal in onCloudMediaResult
     * mutually exclusive. While a queue exists for a timestamp, later callers therefore join it
     * instead of starting another fetch.
     */
    private final ReentrantLock pendingLock = new ReentrantLock();

    /** keyState: 0=None, 1=Requesting, 2=Ready, 3=Failed */
    private int keyState = 0;
    /**
     * Considered ready only when non-null and non-empty. It is written by onKeyResult and cleared
     * by setHomeId under keyLock, but getEncryptKey and parseCloudVideos read it without the lock.
     */
    private String encryptKey;

    /**
     * Holds the callbacks waiting for the fetch in flight. onKeyResult and the failure listener
     * copy and clear this list under keyLock, then invoke the copies after unlocking. A callback
     * can therefore call ensureEncryptKey again and find the state already final.
     */
    private final List<KeyCallback> keyCallbacks = new ArrayList<>();
    private final ReentrantLock keyLock = new ReentrantLock();
    /**
     * Bumped under keyLock whenever setHomeId resets the key. A secret response whose request was
     * sent under an earlier value is not stored.
     */
    private int keyGeneration = 0;

    /**
     * Starts as an empty string and is sent with the secret fetch. The fetch started by the
     * constructor therefore uses this initial value, because setHomeId cannot run before the
     * constructor returns.
     */
    private String homeId = "";

    /**
     * Created lazily by getCloudBusiness and then reused for the secret, media and batch query
     * calls.
     */
    private CloudBusiness cloudBusiness;

    /**
     * Starts a key fetch immediately with no callback, which leaves keyState at 1.
     * ensureEncryptKey calls made before that fetch returns only queue their callbacks and do not
     * start a second request.
     */
    public ThingNMCCloudVideoService(String devId) {
        this.devId = devId;
        ensureEncryptKey(null);
    }

    // ── 公开 API ──────────────────────────────────────────────────

    /**
     * 设置 homeId
     * homeId 变化时重置 key 状态
     */
    public void setHomeId(String newHomeId) {
        Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
        Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
        Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        // A null id is treated the same as an empty one, so homeId itself never holds null after
        // this call.
        String newId = newHomeId != null ? newHomeId : "";
        // The key is reset only when the new id is non-empty and differs from the stored one. For
        // example, "A" to "B" clears the key and state, while "A" to null keeps the key but still
        // sets homeId to "". Neither the cache, the pending queues nor a fetch already in flight
        // are touched here.
        if (!newId.equals(homeId) && !newId.isEmpty()) {
            keyLock.lock();
            try {
                encryptKey = null;
                keyState = 0;
                keyGeneration++;
                homeId = newId;
            } finally {
                keyLock.unlock();
            }
        }
        homeId = newId;
    }

    /**
     * 清空所有缓存
     */
    public void clearCache() {
        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
        Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
        Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
        Tracer.mark(0);
        // Only cached entries are dropped. Pending queues and the key state are left as they are,
        // so a fetch still in flight will add its result back once it completes.
        cacheLock.lock();
        try { cache.clear(); } finally { cacheLock.unlock(); }
        Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0);
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
        Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        Tracer.mark(0); Tracer.tick();
    }

    /**
     * 移除指定 I 帧时间戳的缓存条目。
     *
     * @param timestamp 关键帧 Unix 时间戳（秒）
     */
    public void removeCache(long timestamp) {
        Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
        Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick();
        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
        Tracer.tick();
        // The key is built with the same conversion used by cacheResult and getCacheEntry, so
        // removal matches exactly what was stored. Removing a timestamp that is not cached does
        // nothing.
        String cacheKey = toCacheKey(timestamp);

        cacheLock.lock();
        try {
            cache.remove(cacheKey);
        } finally {
            cacheLock.unlock();
        }

        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
        Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
        Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
    }

    /**
     * 确保已获取到加密密钥
     *
     * @param callback 获取完成回调，可为 null
     */
    public void ensureEncryptKey(KeyCallback callback) {
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0);
        Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
        // These two flags carry the decision out of the locked block, so the caller's callback and
        // the network call both run without keyLock held.
        boolean alreadyHasKey = false;
        boolean doFetch = false;

        keyLock.lock();
        try {
            String key = encryptKey;
            // There are three cases. If a key is already stored, the callback gets an immediate
            // success. If a fetch is in flight (state 1), the callback is queued. In any other
            // case a new fetch is started. A null callback is simply not queued.
            if (key != null && !key.isEmpty()) {
                alreadyHasKey = true;
            } else if (keyState == 1) {
                // 已在请求中，只加入 callback
                if (callback != null) {
                    keyCallbacks.add(callback);
                }
            } else {
                // Any state other than 1 without a key, including 3 after a failure or 0 after a
                // homeId change, moves to 1 and starts a fetch. A failed fetch is therefore
                // retried on the next call.
                if (keyState == 3) {
                    // Failed state - reset and retry
                    keyState = 0;
                }
                keyState = 1;
                if (callback != null) {
                    keyCallbacks.add(callback);
                }
                doFetch = true;
            }
        } finally {
            keyLock.unlock();
        }

        // The callback runs synchronously on the caller's thread. For getCloudVideos this means
        // enqueueCompletion runs before ensureEncryptKey returns whenever the key is already
        // present.
        if (alreadyHasKey) {
            if (callback != null) {
                callback.onComplete(true);
            }
            Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            return;
        }

        // 首次请求时从服务端拉取加密密钥
        if (doFetch) {
            // Exactly one caller sees doFetch true per transition into state 1, because the state
            // was set under keyLock before this point.
            fetchEncryptionKey();
        }
        Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
        Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick();
    }

    /**
     * 获取指定关键帧的云视频信息
     *
     * 1. 查缓存 → 比较 expireTime，当前时间戳不小于 expireTime 则失效，触发 removeCache
     * 2. 等待 key 请求完成（ensureEncryptKey）后加入等待队列并请求服务端
     *
     * @param timestamp 关键帧 Unix 时间戳
     * @param completion 完成回调
     */
    public void getCloudVideos(long timestamp, CloudVideoCompletion completion) {
        // The key string is computed once and captured by the callback below, so the queue entry,
        // the removal in onCloudMediaResult and the cache write all use the same string.
        String cacheKey = toCacheKey(timestamp);

        // 1. 查缓存
        CacheEntry entry = getCacheEntry(timestamp);
        // On a miss, or on a hit whose expiry has passed, the entry is removed and the call falls
        // through to the key check and a network fetch. The key check then runs enqueueCompletion
        // either at once, if the key is present, or later on the thread that delivers the key
        // result.
        if (entry != null) {
            long nowTime = System.currentTimeMillis() / 1000L;
            // Worked example: with expireTime 1000, a current time of 999 serves the cached list,
            // while a current time of 1000 counts as expired and the entry is removed and fetched
            // again.
            if (entry.expireTime > nowTime) {
                if (completion != null) {
                    // Even a cache hit is delivered through the main handler, so the completion
                    // never runs inside this call.
                    postToMain(() -> {
                        Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
                        Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                        Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                        Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                        Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
                        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                        Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
                        Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                        Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                        completion.onResult(entry.videos, null);
                    });
                }
                return;
            }

            // 已过期，清除缓存
            removeCache(timestamp);
        }

        // 2. 本地无可用缓存 → 确保 key 已就绪后加入等待队列
        ensureEncryptKey(hasKey -> enqueueCompletion(completion, cacheKey, timestamp, hasKey));
    }

    /**
     * 获取关键帧对应的云视频信息列表
     *
     * @param timestamp 关键帧 Unix 时间戳
     * @return List<Map> 格式；未命中返回空列表
     */
    public List<Map<String, Object>> getCloudVideoInfos(long timestamp) {
        // The list is newly created on each call, filled with one converted map per cached record
        // in cached order, and left empty when nothing is cached for the timestamp.
        Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        List<Map<String, Object>> results = new ArrayList<>();

        CacheEntry entry = getCacheEntry(timestamp);
        if (entry != null) {
            // 注意：不检查过期，直接返回缓存
            for (CloudVideoData video : entry.videos) {
                results.add(video.convertCloudVideoInfo());
            }
        }

        Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
        Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick();
        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        return results;
    }

    /**
     * 获取解密密钥（同步，已初始化后可用）
     */
    public String getEncryptKey() {
        // This is a plain read without keyLock, and it never starts a fetch. It returns null until
        // the first successful fetch and again after setHomeId resets the key.
        Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
        Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
        Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        return encryptKey;
    }

    /**
     * 查询哪些时间戳有云存储数据
     *
     * @param timestanps 待查询的 Unix 时间戳列表（秒级）
     * @param completion 回调 (result: Map<timestamp,Boolean>, error, expireTime)
     */
    public void queryCloudMedia(List<Long> timestanps, QueryCallback completion) {
        // A null or empty list makes no network call. The completion still receives an empty map,
        // a null error and 0, posted to the main thread.
        if (timestanps == null || timestanps.isEmpty()) {
            if (completion != null) {
                postToMain(() -> {
                    completion.onResult(new HashMap<>(), null, 0L);
                    Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                    Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
                    Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                    Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
                    Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
                    Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick();
                    Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                    Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                    Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
                    Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0);
                    Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                });
            }
            return;
        }

        // 将 timestamps 转为 JSON 数组字符串
        String timestampsJson = JSON.toJSONString(timestanps);

        // Shares the lazily created business object with the other two request kinds.
        CloudBusiness business = getCloudBusiness();
        // The timestamps are sent as a JSON array string; for example, a list of 10 and 20 is sent
        // as [10,20].
        business.queryCloudStorageMedia(devId, timestampsJson, new Business.ResultListener() {
            @Override
            public void onSuccess(BusinessResponse response, Object result, String errorMessage) {
                // The untyped result is cast to JSONObject before parsing. A null result passes
                // the cast, and handleSuccess turns the resulting exception into an error
                // callback.
                handleSuccess(response, (JSONObject) result, errorMessage);
                Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
                Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick();
                Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            }

            @Override
            public void onFailure(BusinessResponse response, Object result, String errorMessage) {
                Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
                // The failure path ignores the result body and the message text, and builds its
                // error only from the response's error code.
                handleFailure(response, (JSONObject) result, errorMessage);
            }

            public void handleSuccess(BusinessResponse response, JSONObject jsonObject, String errorMessage) {
                try {
                    // The whole response object is re-serialised and read back as a
                    // string-to-Boolean map, so every top-level key becomes a result entry. A null
                    // jsonObject throws here, and the exception is caught below and reported as an
                    // error.
                    Map<String, Boolean> result = JSON.parseObject(jsonObject.toJSONString(), new TypeReference<Map<String, Boolean>>() {});
                    // A null parse result becomes an empty map, so a successful call never hands
                    // the completion a null map.
                    if (result == null) {
                        result = new HashMap<>();
                    }

                    // 返回全部数据（包括 false 状态）
                    if (completion != null) {
                        // This alias exists because result is reassigned above and a lambda can
                        // only capture a variable that is effectively final.
                        Map<String, Boolean> resultCopy = result;
                        postToMain(() -> {
                            Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                            Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                            Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                            Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
                            Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
                            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick();
                            Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                            Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
                            completion.onResult(resultCopy, null, 0L);
                        });
                    }
                } catch (Exception e) {
                    handleResultException(e);
                }
            }

            public void handleFailure(BusinessResponse response, JSONObject jsonObject, String errorMessage) {
                // The message carries the response's error code, or "unknown" when the response
                // itself is null.
                Exception error = new Exception("queryCloudStorageMedia failed: " + (response != null ? response.getErrorCode() : "unknown"));
                if (completion != null) {
                    postToMain(() -> {
                        Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                        Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
                        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
                        Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                        Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                        Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                        Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
                        completion.onResult(null, error, 0L);
                    });
                }
                Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
            }

            /** 解析失败：记录日志并把错误回调出去 **/
            public void handleResultException(Exception e) {
                // Reached when the response cannot be cast or parsed. The exception is logged with
                // its stack trace and then passed unchanged to the completion on the main thread.
                AppLogger2.error(TAG, "Error parsing queryCloudStorageMedia response", e);
                if (completion != null) {
                    postToMain(() -> {
                        Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                        Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                        completion.onResult(null, e, 0L);
                        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                        Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
                        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                        Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                    });
                }
            }
        });
    }

    // ─────────────────────────────────────────────────────────────
    // 内部：请求完成后将挂起的 completions 都收到统一回调
    // ─────────────────────────────────────────────────────────────

    private void enqueueCompletion(CloudVideoCompletion completion, String cacheKey, final long timestamp, boolean hasKey) {
        // A key failure fails only this caller. No queue entry is created and no media fetch
        // starts, so the next getCloudVideos call will try the key again.
        if (!hasKey) {
            if (completion != null) {
                postToMain(() -> {
                    completion.onResult(null, new Exception("Failed to fetch encryption key"));
                    Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                    Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                    Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick();
                    Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
                });
            }
            return;
        }

        // 加入等待队列；已有同 key 请求在进行时不再重复发起
        pendingLock.lock();
        try {
            // If a queue exists, a request for this timestamp is already in flight. This caller
            // joins it and returns early, and the finally block still releases the lock.
            List<CloudVideoCompletion> pending = pendingCompletions.get(cacheKey);
            if (pending != null) {
                if (completion != null) {
                    pending.add(completion);
                }
                return;
            }
            // A null completion creates no queue, so the fetch below still runs but nothing marks
            // the timestamp as in flight. Another call for the same timestamp made meanwhile will
            // start its own fetch.
            if (completion != null) {
                List<CloudVideoCompletion> newQueue = new ArrayList<>();
                newQueue.add(completion);
                pendingCompletions.put(cacheKey, newQueue);
            }
        } finally {
            pendingLock.unlock();
        }

        // 发起网络请求
        fetchCloudMedia(timestamp, (data, error, expireTime) ->
                onCloudMediaResult(timestamp, cacheKey, data, error, expireTime));
    }

    /**
     * This runs on the main thread in both outcomes, because fetchCloudMedia posts both its parse
     * step and its failure callback there.
     */
    private void onCloudMediaResult(long timestamp, String cacheKey, List<CloudVideoData> data, Exception error, long expireTime) {
        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
        // 1. 缓存完成的请求结果
        if (data != null && error == null) {
            cacheResult(data, timestamp, expireTime);
        }

        // 2. 处理等待队列，取出当前 key 下的 callback
        List<CloudVideoCompletion> pending;
        // The cache is written before the queue is removed. A request arriving in between
        // therefore finds either the queue or the new cache entry, never neither, and cannot start
        // a duplicate fetch.
        pendingLock.lock();
        try {
            // Completions that arrive after this removal are not part of this batch, and they are
            // served by the cache or a new fetch.
            pending = pendingCompletions.remove(cacheKey);
        } finally {
            pendingLock.unlock();
        }

        // 3. 调用所有 completion 回调
        if (pending != null) {
            // The completions are posted again even though this already runs on the main thread,
            // so they execute in a later main-thread message.
            postToMain(() -> notifyCompletions(pending, data, error));
        }
    }

    /**
     * Every waiter receives the same list instance and the same error, in the order they joined
     * the queue.
     */
    private static void notifyCompletions(List<CloudVideoCompletion> queue, List<CloudVideoData> videos, Exception error) {
        Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
        for (CloudVideoCompletion c : queue) {
            c.onResult(videos, error);
        }
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
        Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick();
        Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
        Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
        Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.mark(0); Tracer.tick();
    }

    // ── 网络层 ────────────────────────────────────────────────────

    /**
     * 请求服务端获取某个关键帧的云视频元数据
     *
     * 注意：回调在主线程中执行
     *
     * @param timestamp 关键帧 Unix 时间戳（秒）
     * @param callback  NetworkCallback 回调 (videos, error, expireTime)
     */
    public void fetchCloudMedia(long timestamp, NetworkCallback callback) {
        // Both outcomes reach the callback on the main thread. Success posts the parse step there,
        // and failure posts the error there with an expiry of 0.
        Tracer.mark(0); Tracer.mark(0); Tracer.tick();
        CloudBusiness business = getCloudBusiness();

        // Asks the server for the media records of this device at one keyframe timestamp, using
        // the shared business object.
        business.getCloudStorageMedia(devId, timestamp, new Business.ResultListener() {
            @Override
            public void onSuccess(BusinessResponse response, Object result, String errorMessage) {
                // The untyped result is cast to JSONObject. A null result still reaches parsing,
                // where it yields the "cloud media empty" error.
                handleSuccess(response, (JSONObject) result, errorMessage);
                Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
                Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
                Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick();
                Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
                Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            }

            @Override
            public void onFailure(BusinessResponse response, Object result, String errorMessage) {
                handleFailure(response, (JSONObject) result, errorMessage);
                Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
                Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
                Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
                Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
            }

            // Only the parsing is deferred to the main thread here. The response object is
            // captured as is and read there.
            public void handleSuccess(BusinessResponse response, JSONObject result, String errorMessage) {
                // 在主线程中解析
                postToMain(() -> parseResponse(result, callback));
                Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick();
                Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
                Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
                Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                Tracer.tick(); Tracer.mark(0);
            }

            public void parseResponse(JSONObject dataObject, NetworkCallback cb) {
                Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick();
                Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick();
                Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick();
                // These defaults mean a failed parse reports no list and an expiry of 0.
                List<CloudVideoData> videos = null;
                Exception err = null;
                long expire = 0L;
                try {
                    videos = parseCloudVideos(dataObject);
                    // A null list, which parseCloudVideos returns for a missing or unusable
                    // structure, is reported as an error. The expiry is then left at 0.
                    if (videos == null || videos.isEmpty()) {
                        err = new Exception("cloud media empty");
                    } else {
                        // The expiry is read only once at least one record was built, so an empty
                        // response never supplies an expiry.
                        expire = parseExpireTime(dataObject);
                    }
                } catch (Exception exception) {
                    err = exception;
                }
                if (cb != null) {
                    cb.onResult(videos, err, expire);
                }
                Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
                Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
            }

            public void handleFailure(BusinessResponse response, JSONObject result, String errorMessage) {
                // Same message pattern as the batch query failure: the error code, or "unknown"
                // for a null response.
                Exception err = new Exception("getCloudStorageMedia failed: " + (response != null ? response.getErrorCode() : "unknown"));
                if (callback != null) {
                    postToMain(() -> {
                        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                        Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                        Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                        Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                        Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
                        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick();
                        Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick();
                        Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                        callback.onResult(null, err, 0L);
                    });
                }
                Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
                Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
                Tracer.tick();
            }
        });
    }

    // ── 工具方法 ──────────────────────────────────────────────────

    /**
     * 从服务端响应中解析云视频列表
     */
    private List<CloudVideoData> parseCloudVideos(JSONObject dataObject) {
        // Expected shape, as read below: a files array of items, each with payloadId, startTime,
        // endTime, urlExpireTime and an inner files array of objects holding fileUrl. There is
        // also a payloadInfo object whose keys are payload ids as strings. Each usable inner file
        // yields one record. For example, two items with two URLs each produce four records.
        if (dataObject == null) return null;

        // 获取 files 数组
        JSONArray filesArr = dataObject.getJSONArray("files");
        // A missing or empty outer array, or a missing payloadInfo object, ends parsing with null
        // rather than an exception.
        if (filesArr == null || filesArr.isEmpty()) return null;

        // 获取 payloadInfo
        JSONObject payloadInfo = dataObject.getJSONObject("payloadInfo");
        if (payloadInfo == null) return null;

        List<CloudVideoData> result = new ArrayList<>();

        for (int i = 0; i < filesArr.size(); i++) {
            JSONObject fileItem = filesArr.getJSONObject(i);
            // Null entries are skipped individually, so one bad item does not discard the others.
            if (fileItem == null) continue;

            // 获取 payloadId 和关联的 files 数组
            Integer payloadId = fileItem.getInteger("payloadId");
            Long startTime = fileItem.getLong("startTime");
            Long endTime = fileItem.getLong("endTime");
            JSONArray subFiles = fileItem.getJSONArray("files");

            // An item without a payload id or without an inner file array is skipped entirely.
            // Missing times are not a reason to skip: they fall back to 0 below.
            if (payloadId == null || subFiles == null) continue;

            // 获取 startTime 和 endTime
            if (startTime == null) {
                startTime = 0L;
            }
            if (endTime == null) endTime = 0L;

            // 根据 payloadId 从 payloadInfo 获取流信息
            JSONObject streamInfo = payloadInfo.getJSONObject(String.valueOf(payloadId));
            // The lookup uses the id's decimal string, so payloadId 3 reads payloadInfo["3"]. An
            // item whose id has no entry is skipped.
            if (streamInfo == null) continue;

            // 处理 subFiles 中的每个文件
            for (int j = 0; j < subFiles.size(); j++) {
                JSONObject subFile = subFiles.getJSONObject(j);
                if (subFile == null) continue;

                String fileUrl = subFile.getString("fileUrl");
                // TextUtils.isEmpty treats both null and "" as empty, so no record is ever built
                // without a URL.
                if (TextUtils.isEmpty(fileUrl)) {
                    continue;
                }

                CloudVideoData data = new CloudVideoData();
                data.setFileUrl(fileUrl);
                // This reads the current key without keyLock. Records parsed before a key arrives
                // carry an empty string.
                data.setKey(encryptKey != null ? encryptKey : "");
                data.setVideoType(0);
                data.setvType(getIntValue(streamInfo, "vType", 0));
                data.setvWide(getIntValue(streamInfo, "vWide", 0));
                data.setvHigh(getIntValue(streamInfo, "vHigh", 0));
                data.setvFps(getIntValue(streamInfo, "vFps", 0));
                data.setaType(getIntValue(streamInfo, "aType", 0));
                data.setaSampling(getIntValue(streamInfo, "aSampling", 0));
                int aChannels = getIntValue(streamInfo, "aChannels", 0);
                // These two checks run in sequence, so the second one sees the result of the
                // first. Tracing it: 0 becomes 1, then 2; 1 becomes 2; 2 and any other value are
                // kept unchanged.
                if (aChannels == 0) aChannels = 1;
                if (aChannels == 1) aChannels = 2;
                data.setaChannels(aChannels);
                data.setaBitwide(getIntValue(streamInfo, "aBitwide", 0));
                data.setSecurityLevel(getIntValue(streamInfo, "securityLevel", 0));
                data.setVersion(getIntValue(streamInfo, "version", 0));

                // 根据 URL 判断 cloudProvider：oss. → OSS, amazonaws. → S3
                if (fileUrl.contains("oss.")) {
                    data.setCloudProvider("oss");
                } else if (fileUrl.contains("amazonaws.")) {
                    data.setCloudProvider("s3");
                } else {
                    data.setCloudProvider("oss"); // 默认
                }

                // All records from one item share the item's times, which default to 0 when
                // absent.
                data.setStartTime(startTime);
                data.setEndTime(endTime);
                result.add(data);
            }
        }

        // An empty result becomes null, so parseResponse reports a missing structure and a
        // response whose entries were all skipped with the same "cloud media empty" error.
        return result.isEmpty() ? null : result;
    }

    /**
     * An absent key and an explicit JSON null both yield the default, which is 0 at every call
     * site.
     */
    private int getIntValue(JSONObject obj, String key, int defaultValue) {
        Integer val = obj.getInteger(key);
        return val != null ? val : defaultValue;
    }

    /**
     * Reads only the first outer item's urlExpireTime, even when that item was skipped while
     * building records. Any missing level along the path yields 0, and the cache treats 0 as
     * already expired.
     */
    private long parseExpireTime(JSONObject dataObject) {
        if (dataObject == null) return 0;
        JSONArray filesArr = dataObject.getJSONArray("files");
        if (filesArr == null || filesArr.isEmpty()) return 0;
        JSONObject fileItem = filesArr.getJSONObject(0);
        if (fileItem == null) return 0;
        Long expire = fileItem.getLong("urlExpireTime");
        return expire != null ? expire : 0;
    }

    /**
     * The new entry replaces any entry already stored for the same timestamp, and cacheTime is set
     * to that timestamp. A null list is ignored, although onCloudMediaResult already filters it.
     */
    private void cacheResult(List<CloudVideoData> videos, long timestamp, long expireTime) {
        Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
        if (videos == null) {
            return;
        }
        String cacheKey = toCacheKey(timestamp);
        CacheEntry entry = new CacheEntry(videos, expireTime, timestamp);
        cacheLock.lock();
        try {
            cache.put(cacheKey, entry);
        } finally {
            cacheLock.unlock();
        }
    }

    /**
     * This is called only from ensureEncryptKey after keyState was set to 1 under keyLock, and
     * that ordering is what stops several fetches from running at once.
     */
    private void fetchEncryptionKey() {
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
        Tracer.mark(0);
        CloudBusiness business = getCloudBusiness();
        final int generation;
        final String requestHomeId;
        keyLock.lock();
        try {
            generation = keyGeneration;
            requestHomeId = homeId;
        } finally {
            keyLock.unlock();
        }
        // Sends the homeId current at the moment of this call. A later setHomeId does not change a
        // request that is already in flight.
        business.getCloudSecret(devId, requestHomeId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String error) {
                Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick();
                Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
                Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0);
                Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
                Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
                Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
                boolean stale;
                keyLock.lock();
                try {
                    stale = generation != keyGeneration;
                } finally {
                    keyLock.unlock();
                }
                if (stale) {
                    // The homeId changed while this request was in flight; fetch again for the
                    // current one so waiting callbacks are still answered.
                    ensureEncryptKey(null);
                    return;
                }
                // A null result or a missing field both reach onKeyResult as null, which it treats
                // as a failure.
                onKeyResult(result != null ? result.getString("encryptKey") : null);
            }

            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String error) {
                Tracer.mark(0); Tracer.tick();
                AppLogger2.warn(TAG, "fetchEncryptionKeyFromServer failed, errorCode=" + (response != null ? response.getErrorCode() : "null") + ", homeId=" + homeId);

                keyLock.lock();
                List<KeyCallback> callbacks;
                try {
                    // State 3 makes the next ensureEncryptKey call start a new fetch. The waiting
                    // callbacks are copied and cleared under the lock and then told false after
                    // unlocking, on the listener's thread.
                    keyState = 3; // Failed
                    callbacks = new ArrayList<>(keyCallbacks);
                    keyCallbacks.clear();
                } finally {
                    keyLock.unlock();
                }
                for (KeyCallback cb : callbacks) {
                    cb.onComplete(false);
                }
            }
        });
    }

    private void onKeyResult(String key) {
        // TextUtils.isEmpty counts an empty string as a failure, matching the non-empty check in
        // ensureEncryptKey.
        boolean success = !TextUtils.isEmpty(key);

        keyLock.lock();
        List<KeyCallback> callbacks;
        try {
            // Only a success overwrites the stored key. A failure sets state 3 but leaves any
            // earlier key unchanged.
            if (success) {
                encryptKey = key;
                keyState = 2; // Ready
            } else {
                keyState = 3; // Failed
            }
            callbacks = new ArrayList<>(keyCallbacks);
            keyCallbacks.clear();
        } finally {
            keyLock.unlock();
        }
        // 通知所有等待者
        for (KeyCallback cb : callbacks) {
            cb.onComplete(success);
        }
    }

    /**
     * Returns the stored entry without checking its expiry. getCloudVideos checks expiry itself,
     * while getCloudVideoInfos does not.
     */
    private CacheEntry getCacheEntry(long timestamp) {
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick();
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
        Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick();
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0);
        String cacheKey = toCacheKey(timestamp);
        cacheLock.lock();
        try {
            return cache.get(cacheKey);
        } finally {
            cacheLock.unlock();
        }
    }

    private CloudBusiness getCloudBusiness() {
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
        Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
        Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0);
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick();
        Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        Tracer.mark(0); Tracer.mark(0); Tracer.tick();
        // The business object is created on first use and then kept for every later request of any
        // kind.
        if (cloudBusiness == null) {
            cloudBusiness = new CloudBusiness();
        }
        Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0);
        Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.tick(); Tracer.tick(); Tracer.mark(0); Tracer.tick();
        Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0); Tracer.mark(0); Tracer.tick(); Tracer.mark(0);
        Tracer.tick(); Tracer.mark(0); Tracer.tick();
        return cloudBusiness;
    }

    private String toCacheKey(long timestamp) {
        // Produces the plain decimal text, so 1234 becomes "1234" and a negative value keeps its
        // sign. Cache lookups and queues must use this same form.
        return String.valueOf(timestamp);
    }

    private void postToMain(Runnable task) {
        // Always posts, even when already on the main thread, so callbacks never run inside the
        // stack frame that scheduled them.
        mainHandler.post(task);
    }
}
