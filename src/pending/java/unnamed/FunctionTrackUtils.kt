/*
 * Builds debug log payloads for the lifecycle of a mini-app function: start, finish, duration,
 * error, warning, exception, cancel, timeout and fallback. Every payload starts from a base map of
 * app fields, container keys and shared common parameters, keyed in a cache by miniProgramId.
 * `startTracking` records a start time and the base map, `reportFinish` turns that time into an
 * elapsed value and then drops both entries, and the other reports reuse a cached base map or
 * create one on demand. Nothing leaves the process except through the debug logger, and each
 * payload is serialized to JSON only when debug logging is enabled.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo

@Deprecated("Use MiniAppFunctionalTracker instead")
object FunctionTrackUtils : Loggable {
    /**
     * Every `Loggable` override at the end of the object forwards to this logger, so all output
     * goes under this one tag.
     */
    private val logger = Logger("GZLFunctionTrackUtils")

    /**
     * Start times keyed by miniProgramId, which may be null. HashMap accepts a null key, so every
     * call without an id shares one slot.
     */
    private val startTimes = HashMap<String?, Long>()
    /**
     * Base payload maps keyed the same way as `startTimes`. `startTracking` overwrites an entry,
     * the other reports create one only when it is missing, and only `reportFinish` removes it.
     */
    private val infoCache = HashMap<String?, MutableMap<String, Any?>>()
    /**
     * Returns a fresh mutable map on each call, so callers can add keys without touching any other
     * payload.
     */
    private fun buildBaseInfo(miniApp: MiniAppInfo?): MutableMap<String, Any?> {
        val commonParams: Map<String, Any> = CameraDeviceHelper.commonParams
        val baseInfo: MutableMap<String, Any?> = HashMap()
        // With a null `miniApp`, the map holds only the common parameters and has no container
        // key.
        miniApp?.let {
            // Fields that are null are left out rather than stored as null, so the JSON has no
            // such key at all.
            if (it.miniProgramId != null) {
                baseInfo["appId"] = it.miniProgramId
            }
            if (it.miniProgramName != null) {
                baseInfo["appName"] = it.miniProgramName
            }
            if (it.versionCode != null) {
                baseInfo["miniAppVersion"] = it.versionCode
            }
            baseInfo["_CONTAINER_UNI_KEY_"] = CameraDeviceHelper.getContainerKey()
        }
        // Common parameters are copied last, so a common key with the same name as an app field
        // replaces that field.
        baseInfo.putAll(commonParams)
        return baseInfo
    }

    @JvmStatic
    fun startTracking(
        miniFunctionInfo: MiniAppInfo?,
        pagePath: String?,
        parentMiniAppId: String?
    ) {
        // The start timestamp is in wall-clock milliseconds; `reportFinish` subtracts it from the
        // current time.
        startTimes[miniFunctionInfo?.miniProgramId] = System.currentTimeMillis()
        val info: MutableMap<String, Any?> = HashMap()

        val baseInfo: MutableMap<String, Any?> = buildBaseInfo(miniFunctionInfo)
        // The parent key goes in before caching, so later reports for this id carry it even when
        // they pass a different parent id.
        baseInfo["_PARENT_CONTAINER_UNI_KEY_"] = AppPageHelper.getContainerUniKey(parentMiniAppId)
        // The cached map is the same object as `baseInfo`; `info` is a separate copy, so
        // `pagePath` never enters the cache.
        infoCache[miniFunctionInfo?.miniProgramId] = baseInfo

        info.putAll(baseInfo)
        info["pagePath"] = pagePath
        // The check skips JSON serialization entirely when debug output is off.
        if (isEnabled(LogLevel.D)) {
            logD("[original](c7de72e8709c7953c3c298b5fa51bef7) -> " + JSON.toJSONString(info))
        }
    }

    @JvmStatic
    fun reportFinish(miniFunctionId: String?, pagePath: String?) {
        val duration: MutableMap<String, Any?> = HashMap()
        // The cached base is copied, not referenced, so adding `pagePath` and `time` leaves the
        // cache untouched until it is removed below.
        val baseInfo: Map<String, Any?>? = infoCache[miniFunctionId]
        if (baseInfo != null) {
            duration.putAll(baseInfo)
        }
        duration["pagePath"] = pagePath
        // Elapsed milliseconds: a start at 1000 and a finish at 1450 give a time of 450.
        duration["time"] =
            System.currentTimeMillis().minus(startTimes[miniFunctionId] ?: 0L)
        if (isEnabled(LogLevel.D)) {
            logD("[original](94e930fdeb55a9c42f64f473d779b94d) -> " + JSON.toJSONString(duration))
        }
        // Both entries are dropped after logging, so a second finish for the same id finds neither
        // a base map nor a start time.
        startTimes.remove(miniFunctionId)
        infoCache.remove(miniFunctionId)
    }

    @JvmStatic
    fun reportError(
        miniFunctionInfo: MiniAppInfo?,
        parentMiniAppId: String?,
        errorMsg: String?
    ) {
        val info: MutableMap<String, Any?> = HashMap()
        // The base map is built only when no entry exists, so `parentMiniAppId` is used only by
        // the first call that creates it.
        if (!infoCache.containsKey(miniFunctionInfo?.miniProgramId) || infoCache[miniFunctionInfo?.miniProgramId] == null) {
            val baseInfo: MutableMap<String, Any?> = buildBaseInfo(miniFunctionInfo)
            baseInfo["_PARENT_CONTAINER_UNI_KEY_"] = AppPageHelper.getContainerUniKey(parentMiniAppId)
            infoCache[miniFunctionInfo?.miniProgramId] = baseInfo
        }
        val baseInfo: Map<String, Any?>? = infoCache[miniFunctionInfo?.miniProgramId]
        if (baseInfo != null) {
            info.putAll(baseInfo)
        }
        // `errorMsg` and the fixed source value are set after the base is copied, so they replace
        // any base keys with the same names.
        info["errorMsg"] = errorMsg
        info["source"] = "functional"
        if (isEnabled(LogLevel.D)) {
            logD("[original](ed145111504daaba7e83a6548c634afb) -> " + JSON.toJSONString(info))
        }
    }

    @JvmStatic
    fun reportWarning(
        miniFunctionInfo: MiniAppInfo?,
        parentMiniAppId: String?,
        errorMsg: String?
    ) {
        // Same flow as `reportError`: create the base map if missing, copy it, then add the
        // message and source.
        val info: MutableMap<String, Any?> = HashMap()
        if (!infoCache.containsKey(miniFunctionInfo?.miniProgramId) || infoCache[miniFunctionInfo?.miniProgramId] == null) {
            val baseInfo: MutableMap<String, Any?> = buildBaseInfo(miniFunctionInfo)
            baseInfo["_PARENT_CONTAINER_UNI_KEY_"] = AppPageHelper.getContainerUniKey(parentMiniAppId)
            infoCache[miniFunctionInfo?.miniProgramId] = baseInfo
        }
        val baseInfo: Map<String, Any?>? = infoCache[miniFunctionInfo?.miniProgramId]
        if (baseInfo != null) {
            info.putAll(baseInfo)
        }
        info["errorMsg"] = errorMsg
        info["source"] = "functional"
        if (isEnabled(LogLevel.D)) {
            logD("[original](be418c1774e5924c41c86b017a40259d) -> " + JSON.toJSONString(info))
        }
    }

    @JvmStatic
    fun reportDuration(miniFunctionInfo: MiniAppInfo?, parentMiniAppId: String?, time: Long?) {
        // Unlike `reportFinish`, the time comes from the caller rather than from `startTimes`, and
        // the cache entry is kept afterwards.
        val duration: MutableMap<String, Any?> = HashMap()
        if (!infoCache.containsKey(miniFunctionInfo?.miniProgramId) || infoCache[miniFunctionInfo?.miniProgramId] == null) {
            val baseInfo: MutableMap<String, Any?> = buildBaseInfo(miniFunctionInfo)
            baseInfo["_PARENT_CONTAINER_UNI_KEY_"] = AppPageHelper.getContainerUniKey(parentMiniAppId)
            infoCache[miniFunctionInfo?.miniProgramId] = baseInfo
        }
        val baseInfo: Map<String, Any?>? = infoCache[miniFunctionInfo?.miniProgramId]
        if (baseInfo != null) {
            duration.putAll(baseInfo)
        }
        // A null `time` is stored as a null value under the key.
        duration["time"] = time
        if (isEnabled(LogLevel.D)) {
            logD("[original](986d623c882d284ec8142822bcf95c33) -> " + JSON.toJSONString(duration))
        }
    }

    @JvmStatic
    fun reportException(
        miniFunctionInfo: MiniAppInfo?,
        parentMiniAppId: String?,
        errorMsg: String?
    ) {
        // Same flow as `reportError`; the cache entry stays in place after the call.
        val info: MutableMap<String, Any?> = HashMap()
        if (!infoCache.containsKey(miniFunctionInfo?.miniProgramId) || infoCache[miniFunctionInfo?.miniProgramId] == null) {
            val baseInfo: MutableMap<String, Any?> = buildBaseInfo(miniFunctionInfo)
            baseInfo["_PARENT_CONTAINER_UNI_KEY_"] = AppPageHelper.getContainerUniKey(parentMiniAppId)
            infoCache[miniFunctionInfo?.miniProgramId] = baseInfo
        }
        val baseInfo: Map<String, Any?>? = infoCache[miniFunctionInfo?.miniProgramId]
        if (baseInfo != null) {
            info.putAll(baseInfo)
        }
        info["errorMsg"] = errorMsg
        info["source"] = "functional"
        if (isEnabled(LogLevel.D)) {
            logD("[original](0710a2389bb83f8d7704bbdb907bb6b1) -> " + JSON.toJSONString(info))
        }
    }

    @JvmStatic
    fun reportCancel(miniFunctionInfo: MiniAppInfo?, parentMiniAppId: String?, errorMsg: String?) {
        // Same flow as `reportError`. A cancel does not clear `startTimes` or `infoCache`; only
        // `reportFinish` does that.
        val info: MutableMap<String, Any?> = HashMap()
        if (!infoCache.containsKey(miniFunctionInfo?.miniProgramId) || infoCache[miniFunctionInfo?.miniProgramId] == null) {
            val baseInfo: MutableMap<String, Any?> = buildBaseInfo(miniFunctionInfo)
            baseInfo["_PARENT_CONTAINER_UNI_KEY_"] = AppPageHelper.getContainerUniKey(parentMiniAppId)
            infoCache[miniFunctionInfo?.miniProgramId] = baseInfo
        }
        val baseInfo: Map<String, Any?>? = infoCache[miniFunctionInfo?.miniProgramId]
        if (baseInfo != null) {
            info.putAll(baseInfo)
        }
        info["errorMsg"] = errorMsg
        info["source"] = "functional"
        if (isEnabled(LogLevel.D)) {
            logD("[original](399a1fb19be357ca90c123c453df56f6) -> " + JSON.toJSONString(info))
        }
    }

    @JvmStatic
    @Synchronized
    fun reportTimeout(miniFunctionInfo: MiniAppInfo?, parentMiniAppId: String?, errorMsg: String?) {
        // Same flow as `reportError`, using the cached base map for this id when one exists.
        val info: MutableMap<String, Any?> = HashMap()
        if (!infoCache.containsKey(miniFunctionInfo?.miniProgramId) || infoCache[miniFunctionInfo?.miniProgramId] == null) {
            val baseInfo: MutableMap<String, Any?> = buildBaseInfo(miniFunctionInfo)
            baseInfo["_PARENT_CONTAINER_UNI_KEY_"] = AppPageHelper.getContainerUniKey(parentMiniAppId)
            infoCache[miniFunctionInfo?.miniProgramId] = baseInfo
        }
        val baseInfo: Map<String, Any?>? = infoCache[miniFunctionInfo?.miniProgramId]
        if (baseInfo != null) {
            info.putAll(baseInfo)
        }
        info["errorMsg"] = errorMsg
        info["source"] = "functional"
        if (isEnabled(LogLevel.D)) {
            logD("[original](e3bdcdbf4ae6480a33a8f0cd731024da) -> " + JSON.toJSONString(info))
        }
    }

    @JvmStatic
    fun reportFallback(
        miniFunctionInfo: MiniAppInfo?,
        parentMiniAppId: String?,
        errorMsg: String?
    ) {
        // Same flow as `reportError`; the base map created here is reused by later calls with the
        // same id.
        val info: MutableMap<String, Any?> = HashMap()
        if (!infoCache.containsKey(miniFunctionInfo?.miniProgramId) || infoCache[miniFunctionInfo?.miniProgramId] == null) {
            val baseInfo: MutableMap<String, Any?> = buildBaseInfo(miniFunctionInfo)
            baseInfo["_PARENT_CONTAINER_UNI_KEY_"] = AppPageHelper.getContainerUniKey(parentMiniAppId)
            infoCache[miniFunctionInfo?.miniProgramId] = baseInfo
        }
        val baseInfo: Map<String, Any?>? = infoCache[miniFunctionInfo?.miniProgramId]
        if (baseInfo != null) {
            info.putAll(baseInfo)
        }
        info["errorMsg"] = errorMsg
        info["source"] = "functional"
        if (isEnabled(LogLevel.D) ) {
            logD("[original](2040a8820454fa86e1a95e4a61085472) -> " + JSON.toJSONString(info))
        }
    }

    /**
     * The `Loggable` members below only delegate to `logger`, so the level check and the output
     * use the same logger.
     */
    override fun isEnabled(level: LogLevel): Boolean {
        return logger.isEnabled(level)
    }

    override fun logD(message: String) {
        logger.logD(message)
    }

    override fun logE(ex: Exception, message: String) {
        logger.logE(ex, message)
    }

    override fun logI(message: String) {
        logger.logI(message)
    }

    override fun logV(message: String) {
        logger.logV(message)
    }

    override fun logW(message: String) {
        logger.logW(message)
    }

    override fun logE(message: String) {
        logger.logE(message)
    }
}
