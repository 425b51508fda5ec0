/*
 * Adapts a plugin result callback to a Lynx JS callback. The view UI turns the result into a map,
 * JavaOnlyMap.from copies it, and the callback receives a fixed 0 followed by that map.
 */
package com.zenlanex.smart.gzlminiapp.core.difflayer

import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.JavaOnlyMap
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.android.universal.base.ITUNIChannelCallback

/**
 * 视图异步回调转换器，将 ThingPluginResult 结果传递给 Lynx 的 JS Callback。
 *
 * ## 持有对象
 * @param callback Lynx 传入的 Callback 对象，用于向 JS 环境回调结果
 * @param ui DiffViewLynxUI 实例，用于将结果转换为 Map
 *
 * ## 回调处理流程
 * 1. [onResult] 被调用，传入 ThingPluginResult
 * 2. 调用 DiffViewLynxUI 的 wrapAsJavaOnlyMap 将结果转换为 Map（结果为空时使用空 Map）
 * 3. 通过 JavaOnlyMap 转换为 Lynx 可识别的对象
 * 4. 调用 Lynx 的 Callback.invoke(0, result) 将结果回调给 JS 环境
 *
 * @see LynxDiffViewBridge.DiffViewLynxUI 视图 UI 对接类
 */
class DiffViewResultCallback(
    private val callback: Callback?,
    private val ui: LynxDiffViewBridge.DiffViewLynxUI,
) : ITUNIChannelCallback<ThingPluginResult<Any?>> {

    override fun onResult(result: ThingPluginResult<Any?>?) {
        // A null result still reaches JS as an empty map rather than a null argument, while a null
        // callback drops the result with no call.
        callback?.invoke(0, JavaOnlyMap.from(result?.let { ui.wrapAsJavaOnlyMap(it) } ?: emptyMap()))
    }

}
