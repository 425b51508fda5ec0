/*
 * Adapts JS callback functions into React Native Callback objects for bridged RN API calls and
 * turns the values they receive into JSON. buildCallbackParameter wraps one JS callback argument.
 * When the RN side invokes it, scriptRuntimeCallbackArgsToJson serializes the arguments with the
 * two helpers below, and the JSON reaches rnApiResultCallback as a success or a failure. With a
 * thread holder, that work is posted to it, and the converted arguments are also forwarded to the
 * JS function through jsHelper before the result is reported.
 */
package com.zenlanex.smart.gzlminiapp.miniapp_rnbridge

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import unnamed.ArgConverter
import unnamed.Logger2

internal class ScriptRuntimeRNBridgeCore<R, V>(miniApp: MiniApp, jsHelper: JSHelper<R, V>) :
    ScriptRuntimeRNBridgeBase<R, V>(miniApp, jsHelper) {

    /**
     * 构建 RN 回调参数：回调被调用时将参数转发给原始 JS 回调，并把结果通知 rnApiResultCallback。
     * miniApp 提供线程调度时在该线程中执行，否则直接通知 rnApiResultCallback。
     *
     * @param v8Param   原始 JS 回调函数
     * @param paramIndex 当前参数的位置
     * @param parameterTypes 方法的参数类型
     * @param callbackParamIndices 第几个参数为回调函数。
     * @param rnApiResultCallback JS 回调函数通知 RN callback
     */
    override fun buildCallbackParameter(
        v8Param: Any,
        paramIndex: Int,
        parameterTypes: Array<Class<*>>,
        callbackParamIndices: List<Int>,
        rnApiResultCallback: IGZLResultCallback2<String>
    ): Callback {
        // Position of this parameter among the callback parameters, or -1 if it is not one; with
        // indices [2, 3], paramIndex 3 gives 1 and is reported through onFail, while 2 (index 0)
        // or -1 report success.
        val successFailureIndex = callbackParamIndices.indexOf(paramIndex)

        return Callback { args: Array<Any?>? ->
            val miniAppHolder = miniApp.threadHolder() ?: run {
                val json = scriptRuntimeCallbackArgsToJson(args)
                // A null JSON (no arguments, a single null argument, or a serialization error)
                // sends no notification at all.
                if (json != null) {
                    if (callbackParamIndices.size >= 2 && successFailureIndex == 1) { // 错误回调
                        rnApiResultCallback.onFail(json);
                    } else { // 成功回调
                        rnApiResultCallback.onSuccess(json)
                    }

                }
                return@Callback
            }
            
            miniAppHolder.post {
                    val json = scriptRuntimeCallbackArgsToJson(args)
                    // 通知 JS 端回调
                    val jsRuntime = runtime
                    val convertedArgs =
                        ArgConverter.converter.convert(args, jsRuntime, jsHelper)
                        .toTypedArray()

                    // A failed JS invocation is only logged, so the result callback below is still
                    // notified.
                    try {
                        @Suppress("UNCHECKED_CAST")
                        jsHelper.callFunction(jsRuntime, v8Param as V, *convertedArgs)
                    } catch (e: Exception) {
                        Logger2.d(TAG, "Callback V8 forward failed: ${e.message}")
                    }
                    
                    if (json != null) {
                        if (callbackParamIndices.size >= 2 && successFailureIndex == 1) { // 错误回调
                            rnApiResultCallback.onFail(json)
                        } else { // 成功回调
                            rnApiResultCallback.onSuccess(json)
                        }
                        
                    }
            }
        }
    }

    /**
     * 单个回调参数转 JSON：String/Number/Boolean 用 JSON 序列化，ReadableMap/ReadableArray 转换后用 JSON 序列化，null 返回 null。
     */
    private fun jsonStringForSingleCallbackArg(a0: Any?): String? {
        // A single string such as ok becomes a quoted JSON string; RN maps and arrays are first
        // unwrapped to a HashMap or ArrayList.
        return when {
            a0 == null -> null
            a0 is String || a0 is Number || a0 is Boolean ->
                com.alibaba.fastjson.JSON.toJSONString(a0)
            a0 is ReadableMap -> com.alibaba.fastjson.JSON.toJSONString(a0.toHashMap())
            a0 is ReadableArray -> com.alibaba.fastjson.JSON.toJSONString(a0.toArrayList())
            else -> com.alibaba.fastjson.JSON.toJSONString(a0)
        }
    }

    /**
     * Prepares one element of a multi-argument call: only RN maps and arrays are converted, and
     * every other value is returned unchanged for fastjson to serialize.
     */
    private fun normalizeCallbackArgForJson(arg: Any?): Any? {
        if (arg == null) return null

        if (arg is ReadableMap) return arg.toHashMap()
        
        if (arg is ReadableArray) return arg.toArrayList()
        
        if (arg is String || arg is Number || arg is Boolean) return arg
        
        return arg // 其他类型直接返回
    }

    private fun scriptRuntimeCallbackArgsToJson(args: Array<Any?>?): String? {
        if (args == null || args.isEmpty()) return null
        
        try {
            val firstArg = args[0]
            // Two arguments such as 1 and a map with key a set to 2 produce [1,{"a":2}], while a
            // single argument is serialized without an array wrapper.
            if (args.size == 1) {
                // 单个参数：直接序列化该参数
                val singleStr = jsonStringForSingleCallbackArg(firstArg)
                return singleStr
            } else {
                // 多参数：把所有参数转化为数组序列化
                val jsonArrayList = ArrayList<Any?>(args.size)
                for (arg in args) {
                    jsonArrayList.add(normalizeCallbackArgForJson(arg))
                }
                return com.alibaba.fastjson.JSON.toJSONString(jsonArrayList)
            }
        } catch (e: Exception) {
            Logger2.i(TAG, "scriptRuntimeCallbackArgsToJson: ${e.message}")
        }

        return null
    }

    companion object {
        private const val TAG = "ScriptRuntimeRNBridgeCore"
    }
}
