/*
 * The base of the React Native bridge that scripts call modules through (RNBridgeProtocol).
 * callRNApi loads the module class, makes the module (with the app's context, else without), and
 * picks the method of that name whose parameters take the script's arguments (a trailing Promise
 * may be left out). Each argument is turned into its parameter: a script function into a Callback
 * (buildCallbackParameter, which the subclass writes), an object into a ReadableMap, an array into
 * a ReadableArray, a number into the parameter's number type. What the callbacks and the promise
 * receive goes to the handler; the method's own return value comes back as JSON, null when it
 * returns nothing. A missing class or module is -7, a missing method -11, no overload for the
 * count -12, and a method that throws -7 with its message.
 */
package com.zenlanex.smart.gzlminiapp.miniapp_rnbridge

import com.alibaba.fastjson.JSON
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.thing.smart.v8.V8
import com.zenlanex.smart.gzlminiapp.core.api.bridge.RNBridgeProtocol
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import unnamed.AppContext
import unnamed.AppVersionHelper
import unnamed.RCTCallbackResponseHandler

abstract class ScriptRuntimeRNBridgeBase<R, V>(
    protected val miniApp: MiniApp,
    protected val jsHelper: JSHelper<R, V>
) : RNBridgeProtocol<V> {

    /** The runtime of the mini app's script environment. */
    @Suppress("UNCHECKED_CAST")
    protected val runtime: R
        get() = miniApp.jsEnvironment?.runtime() as R

    abstract fun buildCallbackParameter(
        v8Param: Any,
        paramIndex: Int,
        parameterTypes: Array<Class<*>>,
        callbackParamIndices: List<Int>,
        rnApiResultCallback: IGZLResultCallback2<String>
    ): Callback

    @Suppress("UNCHECKED_CAST")
    override fun callRNApi(
        nativeName: String,
        methodName: String,
        className: String,
        handler: RCTCallbackResponseHandler<V>,
        arguments: V?
    ): String? {
        val moduleClass = runCatching { Class.forName(className, true, AppVersionHelper.getClassLoader()) }.getOrNull()
            ?: return error(-7, "RN class not loadable: $className")
        val count = arguments?.let { jsHelper.getLength(it) } ?: 0
        val named = moduleClass.methods.filter { it.name == methodName }
        if (named.isEmpty()) return error(-11, "method not found")
        val method = named.firstOrNull { takes(it, count) } ?: return error(-12, "RN method argument count mismatch")
        val module = newModule(moduleClass) ?: return error(-7, "RN module can't be made: $className")
        val types = method.parameterTypes
        val callbackIndices = types.indices.filter { Callback::class.java.isAssignableFrom(types[it]) }
        val args = arrayOfNulls<Any?>(types.size)
        for (index in 0 until count) {
            val value = jsHelper.getElement(arguments!!, index)
            args[index] = if (index in callbackIndices && value != null) {
                buildCallbackParameter(value, index, types, callbackIndices, resultCallback(handler, value as V))
            } else {
                toParameter(value, types[index])
            }
        }
        if (count < types.size) {
            args[count] = promiseOf(handler, arguments as V)
        }
        return try {
            val result = method.invoke(module, *args)
            if (method.returnType == Void.TYPE || result == null) null else JSON.toJSONString(toJava(result))
        } catch (e: InvocationTargetException) {
            error(-7, e.targetException.message ?: "RN invoke failed")
        }
    }

    private fun resultCallback(handler: RCTCallbackResponseHandler<V>, callback: V) = object : IGZLResultCallback2<String> {
        override fun onSuccess(result: String) = handler.successCallback(runtime as V8, callback, result)

        override fun onFail(result: String) = handler.failureCallback(runtime as V8, callback, result)
    }

    private fun promiseOf(handler: RCTCallbackResponseHandler<V>, arguments: V) = object : Promise {
        override fun resolve(value: Any?) =
            handler.successCallback(runtime as V8, arguments, value?.let { JSON.toJSONString(toJava(it)) })

        override fun reject(code: String, message: String) =
            handler.failureCallback(runtime as V8, arguments, JSON.toJSONString(mapOf("code" to code, "message" to message)))
    }

    private fun takes(method: Method, count: Int): Boolean {
        val types = method.parameterTypes
        return types.size == count || types.size == count + 1 && types.last() == Promise::class.java
    }

    private fun newModule(moduleClass: Class<*>): Any? =
        runCatching { moduleClass.getConstructor(android.content.Context::class.java).newInstance(AppContext.getContext()) }
            .recoverCatching { moduleClass.getConstructor().newInstance() }
            .getOrNull()

    @Suppress("UNCHECKED_CAST")
    private fun toParameter(value: Any?, type: Class<*>): Any? {
        val number = value as? Number
        return when {
            type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> number?.toInt() ?: 0
            type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> number?.toDouble() ?: 0.0
            type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> number?.toLong() ?: 0L
            type == Float::class.javaPrimitiveType || type == Float::class.javaObjectType -> number?.toFloat() ?: 0f
            type == Boolean::class.javaPrimitiveType || type == Boolean::class.javaObjectType -> value == true
            type == String::class.java -> value?.toString()
            value == null -> null
            type == ReadableMap::class.java -> MapArgument(parse(value) as? Map<String, Any?> ?: emptyMap())
            type == ReadableArray::class.java -> ArrayArgument(parse(value) as? List<Any?> ?: emptyList())
            else -> value
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun parse(value: Any): Any? = runCatching { JSON.parse(jsHelper.toJsonString(value as V)) }.getOrNull()

    private fun toJava(value: Any): Any = when (value) {
        is ReadableMap -> value.toHashMap()
        is ReadableArray -> value.toArrayList()
        else -> value
    }

    private fun error(code: Int, message: String) = JSON.toJSONString(mapOf("errorCode" to code, "errorMsg" to message))

    private class MapArgument(private val map: Map<String, Any?>) : ReadableMap {
        override fun toHashMap(): HashMap<String, Any?> = HashMap(map)
    }

    private class ArrayArgument(private val list: List<Any?>) : ReadableArray {
        override fun toArrayList(): ArrayList<Any?> = ArrayList(list)
    }
}
