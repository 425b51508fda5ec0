/*
 * Collects records of native API calls and sends them as tracking events. recordCall and
 * recordResult add entries to one shared pending list, and for a few methods they read an API name
 * from the call parameters by reflection. recordResult flushes the list once it holds 100 entries,
 * and onClose flushes whatever is left. flushRecords sends a batch only when the feature flag,
 * read once on first use, is on. Separate methods send single time or size overload events, and a
 * change of the api count key sends how many calls have been recorded; logging goes through a tag
 * logger.
 */
package com.zenlanex.smart.gzlminiapp.core.track

import androidx.annotation.Keep
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import java.lang.reflect.Field
import unnamed.ApiResult2
import unnamed.FeatureFlags
import unnamed.LogLevel
import unnamed.ObjectDecoder
import unnamed.TagLogger
import unnamed.Tracker
import unnamed.TrackEventBuilder.Companion.createEvent
import unnamed.TrackKey
import unnamed.TrackKeys

/**
 * 原生能力调用埋点
 */
class NativeApiTracker(parent: Tracker?): Tracker(parent), Loggable {
    private val logger = TagLogger("NativeApiTracker")

    /**
     * Only recordCall increments this, and it is never reset, so it counts every call since the
     * tracker was created.
     */
    private var apiCallCount: Int = 0
    /**
     * The lazy delegate reads the flag once, on first access, so a later change to the flag is not
     * seen by this instance.
     */
    private val trackEnabled by lazy { FeatureFlags.instance.isApiTrackEnabled() }
    // 按方法名缓存反射得到的字段，未找到时缓存 null
    private val fieldCache: MutableMap<String, Field?> = mutableMapOf()

    /**
     * 一条api调用记录
     */
    @Keep
    class ApiRecord
    /**
     * A "call" entry carries the start time and a "success" or "fail" entry carries the duration;
     * api is set only for methods that resolveApiName recognises.
     */
    constructor(
        val module: String,
        val method: String,
        val type: String,
        val start: Long? = null,
        val time: Long? = null,
        val api: String? = null,
    )

    /**
     * Holds call and result entries in the order they arrive until flushRecords drains it.
     */
    private val pendingRecords: MutableList<ApiRecord> = mutableListOf()

    override fun isEnabled(level: LogLevel) = logger.isEnabled(level)

    override fun logV(message: String) {
        logger.logV(message)
    }

    override fun logD(message: String) {
        logger.logD(message)
    }

    override fun logI(message: String) {
        logger.logI(message)
    }

    override fun logW(message: String) {
        logger.logW(message)
    }

    override fun logE(ex: Exception, message: String) {
        logger.logE(ex, message)
    }

    override fun logE(message: String) {
        logger.logE(message)
    }

    /**
     * 记录调用开始
     */
    fun recordCall(module: String, method: String, params: ObjectDecoder?) {
        // Counted whether or not tracking is enabled.
        apiCallCount++
        pendingRecords.add(ApiRecord(
            module, method, "call",
            api = resolveApiName(method, params),
            start = System.currentTimeMillis()
        ))
    }

    fun reportApiCall(module: String?, method: String?, time: Long, size: Double) {
        if (isEnabled(LogLevel.I)) {
            logI("onApiCallOverload - $module.$method, time=$time, size=$size")
        }
        createEvent("a7F2gM9kP0qR3dS8lW4bX5zN6yJ1vT3")
            .addPairs(
                "moduleName" to (module ?: ""),
                "methodName" to (method ?: ""),
                "time" to time,
                "size" to size
            )
            .send()
    }

    /**
     * 记录调用结果
     */
    fun recordResult(module: String, method: String, params: ObjectDecoder?, result: ApiResult2) {
        pendingRecords.add(ApiRecord(
            module, method,
            if (result.isSuccess) "success" else "fail",
            time = result.duration,
            api = resolveApiName(method, params)
        ))

        // Example: adding the 100th entry here sends all 100; recordCall never flushes, so call
        // entries wait for the next result or for close.
        if (pendingRecords.size >= 100) {
            flushRecords()
        }
    }

    /**
     * 上报耗时/包大小超阀值事件
     */
    fun reportEvent(eventName: String?, time: Long, size: Double) {
        if (isEnabled(LogLevel.I)) {
            logI("onEventOverload - $eventName, time=$time, size=$size")
        }
        createEvent("k9J5bV3nZ1yT6wF0cL8rM4qP7dX2hQ5")
            .addPairs(
                "eventName" to (eventName ?: ""),
                "time" to time,
                "size" to size
            )
            .send()
    }

    /**
     * Sends whatever is still pending when the tracker closes.
     */
    override fun onClose() {
        flushRecords()
    }

    /**
     * 上报所有api记录
     */
    fun flushRecords() {
        // The list is copied and then cleared, so it is emptied even when the flag is off; entries
        // dropped that way are not kept.
        val data = mutableListOf<ApiRecord>()
        data.addAll(pendingRecords)
        pendingRecords.clear()

        if (loadTrackEnabled() && data.isNotEmpty()) {
            if (isEnabled(LogLevel.I)) {
                logI("Report api records")
            }
            createEvent("eb6a011348430f47b56f042d00610f8c")
                .addPairs("callTrack" to data)
                .send()
        } else if (isEnabled(LogLevel.I)) {
            logI("Skip reporting apo records: apiTrackEnable=${loadTrackEnabled()}, dataSize=${data.size}")
        }
    }

    /**
     * 反射读取class的一个成员的值的toString
     */
    private fun readFieldValue(decoder: ObjectDecoder, method: String, fieldName: String): String? {
        val o = decoder.getOrNull() ?: return null

        // The cache is keyed by method, not by field name, so each method is looked up by
        // reflection once. A field that is not found is cached as null and never retried; getField
        // finds public fields only.
        var field = if (fieldCache.containsKey(method)) {
            fieldCache[method]
        } else run {
            var target: Field? = null
            try {
                target = o::class.java.getField(fieldName)
            } catch (_: Exception) {
            }
            fieldCache[method] = target
            target
        }

        var v: String? = null
        if (field != null) {
            // A null field value or any exception during the read gives null.
            v = try {
                val fv = field.get(o)
                fv?.toString()
            } catch (_: Exception) {
                null
            }
        }
        return v
    }

    /**
     * 从参数中读取接口名
     */
    private fun resolveApiName(method: String, params: ObjectDecoder?): String? {
        // "request" reads url, and the two highway/atop methods read api; any other method returns
        // null without using reflection.
        when (method) {
            "request" -> {
                // url
                return if (params != null) {
                    readFieldValue(params, method, "url")
                } else null
            }
            "apiRequestByHighway",
            "apiRequestByAtop" -> {
                // api
                return if (params != null) {
                    readFieldValue(params, method, "api")
                } else null
            }
        }

        return null
    }

    /**
     * 读取api埋点开关，首次使用时才读取
     */
    private fun loadTrackEnabled(): Boolean {
        return trackEnabled
    }

    fun isTrackEnabled(): Boolean {
        return loadTrackEnabled()
    }

    override fun onValueChanged(key: TrackKey<*>, oldValue: Any?, newValue: Any?) {
        // Only the api count key reacts here, and the old and new values are ignored; the event
        // carries apiCallCount at the moment of the change.
        if (key == TrackKeys.apiCountKey) {
            if (isEnabled(LogLevel.I)) {
                logI("Report api count on fmp")
            }
            createEvent("a10728ac6e9818e26356148f9268d799")
                .addPairs("count" to apiCallCount)
                .send()
        }
    }
}
