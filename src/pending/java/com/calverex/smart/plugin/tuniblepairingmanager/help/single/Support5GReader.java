/*
 * Answers whether a device supports 5G for single pairing, keyed by uuid, and shares each answer
 * with every caller waiting on the same uuid. querySupport5G either returns a cached answer or
 * joins or opens a pending queue. It then asks the activator for product info and, if that fails
 * or says no, asks for the device's auth property. Every path, including a 3-second main-thread
 * timer, ends in notifyResult, which drains the queue once. Only real answers are cached; errors
 * and timeouts report false without caching, so a later query retries.
 */
package com.calverex.smart.plugin.tuniblepairingmanager.help.single;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.sdk.os.ThingOSActivator;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDeviceOperator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 查询设备是否支持 5G 单配，结果按 uuid 缓存。
 *
 * <pre>
 *  优先级：
 *   1. productKey + uuid -> ThingOSActivator.getActivatorDeviceInfo() 拿到
 *      ConfigProductInfoBean#getSupport5G()
 *   2. 拿不到 productInfo（productKey 为空、接口未就绪、调用失败）或 productInfo 不支持
 *      -> 降级 getAuthPropertyByUUID(uuid, "tyabiu5y4j")
 *   3. 上述都失败或无结果 -> 视为不支持（false）
 *  结果按 uuid 缓存（含负缓存）；同一 uuid 仅真正调用一次接口，并发查询的
 *  回调追加到 pending 队列，结果一次下发并移除队列。
 *  query 超过 3s 无结果时按 false 回调。
 * </pre>
 */
public final class Support5GReader {

    /** authProperty 中用于判断 5G 能力的 key。 */
    private static final String DP_5G = "tyabiu5y4j";
    /**
     * Timed from when the first caller for a uuid opens the queue; callers who join later share
     * that same deadline.
     */
    private static final long TIMEOUT_MS = 3000L;
    /**
     * Bound to the main looper, so the timeout fallback always runs on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** uuid → 是否支持 5G。含负缓存（false）。 */
    private static final Map<String, Boolean> resultCache = new ConcurrentHashMap<>();
    /** uuid → 等待结果的回调队列；存在即代表正在查询该 uuid。 */
    private static final Map<String, List<Callback>> pendingCallbacks = new HashMap<>();
    /** ThingOSActivator 本进程不可用就不再尝试。 */
    private static volatile boolean activatorUnavailable;

    /**
     * On a cache hit this runs at once on the caller's thread; otherwise it runs on the thread
     * that delivers the SDK result, or on the main thread for a timeout.
     */
    public interface Callback {
        void onResult(boolean support5G);
    }

    /** 查询结果缓存；未查到返回 null。 */
    public static Boolean getCachedResult(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        // Needs no lock because the map is a ConcurrentHashMap; it holds only values stored with
        // cache=true.
        Boolean cached = resultCache.get(uuid);
        return cached;
    }

    /**
     * 查询单配是否支持 5G。已缓存立即回调；正在查询则追加回调；
     * uuid 为空直接回调 false；productKey 为空直接走 authProperty 兜底。
     */
    public static void querySupport5G(final String uuid,
                                      final String productKey,
                                      final String productType,
                                      final Callback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(uuid)) {
            L.w("Support5GReader", "query with empty uuid, fallback false");
            callback.onResult(false);
            return;
        }
        // 1. 命中缓存，立即回调（包含负缓存）
        Boolean cached = resultCache.get(uuid);
        // Holds both true and false answers, but only ones that came from a successful SDK reply.
        if (cached != null) {
            callback.onResult(cached);
            return;
        }
        // 2. 已在查询，追加回调等待结果
        final List<Callback> callbacks;
        // The lookup and insert share one lock, so exactly one caller per uuid opens the queue and
        // starts the SDK calls; the rest just wait in it.
        synchronized (pendingCallbacks) {
            List<Callback> existing = pendingCallbacks.get(uuid);
            if (existing != null) {
                existing.add(callback);
                return;
            }
            callbacks = new ArrayList<>();
            callbacks.add(callback);
            pendingCallbacks.put(uuid, callbacks);
        }
        // 3. 超时兜底：queue 仍是最初创建的那个引用时按 false 消费
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (pendingCallbacks) {
                    // Checks reference identity. If the result already came, the entry is null. If
                    // a newer query for the same uuid opened its own list, that list has its own
                    // timer, so this stale timer must leave it alone.
                    if (pendingCallbacks.get(uuid) != callbacks) {
                        return;
                    }
                    pendingCallbacks.remove(uuid);
                }
                L.w("Support5GReader", "query timeout, fallback support5G=false uuid=" + uuid);
                // Not cached, so the next query for this uuid starts a fresh lookup.
                for (Callback pending : callbacks) {
                    try {
                        pending.onResult(false);
                    } catch (Throwable throwable) {
                        L.w("Support5GReader", "callback threw: " + throwable);
                    }
                }
            }
        }, TIMEOUT_MS);
        // 4. productKey 为空：直接走 authProperty 兜底
        if (TextUtils.isEmpty(productKey)) {
            queryAuthProperty(uuid);
            return;
        }
        // The timer is already posted here, so even a callback that never fires still resolves the
        // waiting callers.
        queryProductInfo(uuid, productKey, productType);
    }

    /** productInfo 无法继续（productKey 为空/接口未就绪/调用失败/不支持）→ authProperty 兜底。 */
    private static void queryAuthProperty(final String uuid) {
        IThingDeviceOperator deviceOperator;
        try {
            deviceOperator = ThingOSDevice.getDeviceOperator();
        } catch (Throwable throwable) {
            L.w("Support5GReader", "getDeviceOperator failed: " + throwable);
            notifyResult(uuid, false, false);
            return;
        }
        if (deviceOperator == null) {
            L.w("Support5GReader", "deviceOperator is null, fallback support5G=false uuid=" + uuid);
            notifyResult(uuid, false, false);
            return;
        }
        try {
            deviceOperator.getAuthPropertyByUUID(uuid, Collections.singletonList(DP_5G),
                    new IThingResultCallback<Map<String, Object>>() {
                        @Override
                        public void onSuccess(Map<String, Object> data) {
                            // The key must be present with a non-null value that is not false. For
                            // example, a map of {DP_5G: false} gives support5G=false.
                            boolean support5G = data != null && data.get(DP_5G) != null
                                    && !"false".equalsIgnoreCase(String.valueOf(data.get(DP_5G)));
                            L.i("Support5GReader", "authProperty support5G=" + support5G + " uuid=" + uuid);
                            // Cached even when false, because this is a real answer rather than a
                            // failure.
                            notifyResult(uuid, support5G, true);
                        }

                        @Override
                        public void onError(String code, String error) {
                            L.w("Support5GReader", "getAuthPropertyByUUID error=" + code + "," + error
                                    + " uuid=" + uuid);
                            notifyResult(uuid, false, false);
                        }
                    });
        } catch (Throwable throwable) {
            L.w("Support5GReader", "getAuthPropertyByUUID threw: " + throwable);
            notifyResult(uuid, false, false);
        }
    }

    private static void queryProductInfo(final String uuid,
                                         final String productKey,
                                         String productType) {
        // After one throw from the activator, every later query in this process, for any uuid,
        // skips straight to the auth property.
        if (activatorUnavailable) {
            queryAuthProperty(uuid);
            return;
        }
        try {
            ThingOSActivator.deviceActivator().getActivatorDeviceInfo(productKey, uuid, productType,
                    new IThingDataCallback<ConfigProductInfoBean>() {
                        @Override
                        public void onSuccess(ConfigProductInfoBean result) {
                            // A null bean counts as not supported.
                            boolean support5G = result != null && result.getSupport5G();
                            L.i("Support5GReader", "productInfo support5G=" + support5G + " uuid=" + uuid);
                            // Only a positive product-info answer is final. A negative one gets a
                            // second check through the auth property, and that result is what gets
                            // cached.
                            if (support5G) {
                                notifyResult(uuid, true, true);
                            } else {
                                fallbackToAuthProperty(uuid);
                            }
                        }

                        @Override
                        public void onError(String code, String error) {
                            L.w("Support5GReader", "getActivatorDeviceInfo error=" + code + "," + error
                                    + " uuid=" + uuid);
                            fallbackToAuthProperty(uuid);
                        }
                    });
        } catch (Throwable throwable) {
            // Set for the whole process, not just this uuid.
            activatorUnavailable = true;
            L.w("Support5GReader", "deviceActivator unavailable, only query auth property: " + throwable);
            queryAuthProperty(uuid);
        }
    }

    /** productInfo 不支持或查询失败 → authProperty 兜底。 */
    static void fallbackToAuthProperty(String uuid) {
        queryAuthProperty(uuid);
    }

    /**
     * The cache is written before the queue is removed, so a query arriving in between finds the
     * cached answer instead of opening a new queue. If the timeout already drained the queue, a
     * late answer is only cached. Callbacks run after the lock is released.
     */
    private static void notifyResult(String uuid, boolean support5G, boolean cache) {
        Boolean wrapped = support5G;
        if (cache) {
            resultCache.put(uuid, wrapped);
        }
        List<Callback> callbacks;
        synchronized (pendingCallbacks) {
            callbacks = pendingCallbacks.remove(uuid);
        }
        if (callbacks == null) {
            return;
        }
        for (Callback callback : callbacks) {
            // Each callback is guarded on its own, so one that throws does not stop the rest from
            // getting the result.
            try {
                callback.onResult(wrapped);
            } catch (Throwable throwable) {
                L.w("Support5GReader", "callback threw: " + throwable);
            }
        }
    }
}
