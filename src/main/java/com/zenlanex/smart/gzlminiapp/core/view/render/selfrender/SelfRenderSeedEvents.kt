/*
 * Sorts a raw event argument string into one of three results: not a first-screen snapshot, a
 * malformed or empty snapshot, or a usable seed. parse checks the event name as a substring first,
 * then parses the JSON and requires $eventName to match exactly. It copies the top-level fields
 * except pageId and $-prefixed keys, and it requires a non-empty JSONObject under data.
 */
package com.zenlanex.smart.gzlminiapp.core.view.render.selfrender

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * 【自绘渲染】首屏快照事件解析:只解析形制,事件原始参数 JSON 经 parse(args) 传入
 *
 *   事件名:lynx.firstScreenSeedSnapshot
 *   参数:$eventName : "lynx.firstScreenSeedSnapshot";pageId : 页面 ID;route : 页面路由;
 *        data : 快照数据(JSONObject)
 */
object SelfRenderSeedEvents {

    /**
     * 解析结果:
     *   - Ignored:非同类事件,静默跳过
     *   - Discarded:同类事件但形制异常/无快照,附原因供日志定位
     *   - Seed:命中,seed 为剔除 pageId 与 $ 元字段后的顶层字段组成的 JSONObject,route 为页面路由
     */
    sealed interface SnapshotResult {
        object Ignored : SnapshotResult
        data class Discarded(val reason: String) : SnapshotResult
        data class Seed(val seed: JSONObject, val route: String?) : SnapshotResult
    }

    /** 解析首屏快照事件参数 */
    fun parse(args: String?): SnapshotResult {
        if (args.isNullOrEmpty()) return SnapshotResult.Ignored
        // 先按事件名做字符串预判再解析,其它事件躲避 parse 开销
        if (!args.contains("lynx.firstScreenSeedSnapshot")) return SnapshotResult.Ignored
        val payload = try {
            JSON.parseObject(args)
        } catch (e: Exception) {
            // Text that names the event but is not valid JSON is reported as Discarded, not
            // Ignored, with the exception text as the reason.
            return SnapshotResult.Discarded("payload parse failed: ${e}")
        }
        // The substring check also passes when another event only mentions the name, for example
        // inside a value, so an exact $eventName match is required here.
        if (payload == null || payload.getString("\$eventName") != "lynx.firstScreenSeedSnapshot") {
            return SnapshotResult.Ignored
        }
        // pageId 剔除,$ 开头的元字段全滤除,其余顶层字段作为种子
        val seed = JSONObject(payload.size)
        for ((k, v) in payload) {
            when {
                k == "pageId" -> {}
                // This also drops $eventName itself, so the seed holds no meta fields.
                k.startsWith("\$") -> {}
                else -> seed[k] = v
            }
        }
        val dataAny = seed["data"]
        // A data value that is an array, string or number is treated as missing.
        val dataObj = if (dataAny is JSONObject) dataAny else null
        // data 缺失或为空即丢弃,附顶层键名供定位
        if (dataObj.isNullOrEmpty()) return SnapshotResult.Discarded("data is empty (top-level keys=${seed.keys})")
        // The seed still holds route and data, and route is null when absent.
        return SnapshotResult.Seed(seed, seed.getString("route"))
    }
}
