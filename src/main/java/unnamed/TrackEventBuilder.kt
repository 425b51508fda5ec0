/*
 * Builds a tracking event through chained parameter calls on a builder created from a Tracker.
 * send walks the tracker's parent chain to the first TrackParamsProvider and hands it the params
 * map. It then logs the map as JSON at debug level and reports the event only when the environment
 * is not debug.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.track.TrackParamsProvider
import kotlin.Pair

/**
 * 埋点构造器
 * 提供一个链式调用的方式，便于埋点数据的构建和发送
 */
class TrackEventBuilder private constructor(
    private val eventId: String,
    private val tracker: Tracker
) {
    
    companion object {
        private val logger = TagLogger("TrackEventBuilder")
        
        /**
         * Returns the tracker itself if it is a provider, otherwise the nearest ancestor that is,
         * or null when the chain ends without one.
         */
        private fun findTrackParamsProvider(tracker: Tracker): TrackParamsProvider? {
            var currentTracker: Tracker? = tracker
            while (currentTracker != null) {
                if (currentTracker is TrackParamsProvider) {
                    return currentTracker
                }
                currentTracker = currentTracker.parent
            }
            return null
        }
        
        fun Tracker.createEvent(eventId: String): TrackEventBuilder {
            return TrackEventBuilder(eventId, this)
        }
    }
    
    /**
     * A later put with an existing key replaces the earlier value.
     */
    private val params: MutableMap<String, Any> = mutableMapOf()
    
    /**
     * 添加埋点参数
     */
    fun addParams(map: Map<String, Any>): TrackEventBuilder {
        params.putAll(map)
        return this
    }
        
    /**
     * 添加埋点参数
     */
    fun addPairs(vararg pairs: Pair<String, Any>): TrackEventBuilder {
        params.putAll(pairs)
        return this
    }

    /**
     * 发送埋点数据
     */
    fun send() {
        val provider = findTrackParamsProvider(tracker)

        if (provider != null) {
            // This runs before logging and reporting, so any change the provider makes to params
            // is included in both.
            provider.addCommonParams(params)
        }
        
        if (logger.isEnabled(LogLevel.D)) {
            logger.logD("Send event ($eventId)-> ${JSON.toJSONString(params)}")
        }

        // 非调试环境 才上报埋点
        if (!SmartApiFacade.isEnvDebug()) {
            SmartApiFacade.event(eventId, params)
        }
    }
}
