/*
 * Forwards a plugin result to a Lynx JS callback by the same steps as DiffViewResultCallback. The
 * view UI maps the result, JavaOnlyMap.from wraps the map, and the callback is invoked with 0 and
 * that wrapped map.
 */
package com.zenlanex.smart.gzlminiapp.core.difflayer

import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.JavaOnlyMap
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.android.universal.base.ITUNIChannelCallback

/**
 * 视图回调转换器，将 ThingPluginResult 结果传递给 Lynx 的 Callback。
 *
 * ## 设计概述
 * 与 [DiffViewResultCallback] 处理逻辑相同。
 *
 * ## 持有对象
 * @param callback Lynx 传入的 Callback 对象，用于向 JS 环境回调结果
 * @param ui DiffViewLynxUI 实例，用于将 ThingPluginResult 转换为 Map
 *
 * ## 回调处理流程
 * 1. [onResult] 被调用，传入 ThingPluginResult
 * 2. 调用 DiffViewLynxUI.wrapAsJavaOnlyMap 将结果转换为 Map（结果为空时使用空 Map）
 * 3. 通过 JavaOnlyMap 转换为 Lynx 可识别的对象
 * 4. 调用 Lynx 的 Callback.invoke(0, result) 将结果回调给 JS 环境
 *
 * @see DiffViewResultCallback 视图回调转换器
 * @see LynxDiffViewBridge.DiffViewLynxUI.wrapAsJavaOnlyMap 结果转换方法
 */
class DiffViewSimpleCallback(
    private val callback: Callback?,
    private val ui: LynxDiffViewBridge.DiffViewLynxUI,
) : ITUNIChannelCallback<ThingPluginResult<Any?>> {

    override fun onResult(result: ThingPluginResult<Any?>?) {
        // When the result is null, JS is still called, with an empty map; only a null callback
        // skips the call entirely, so nothing is reported back.
        callback?.invoke(0, JavaOnlyMap.from(result?.let { ui.wrapAsJavaOnlyMap(it) } ?: emptyMap()))
    }

}
