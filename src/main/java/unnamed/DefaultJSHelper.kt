/*
 * JSHelper over the V8 binding (stand-in in stubs/). Values: V8Object, V8Array and V8Function
 * handles; retain twins a handle. Functions are called with their arguments in a V8Array. The
 * stand-in has no engine, so executeScript runs nothing and answers null.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.thing.smart.v8.V8
import com.thing.smart.v8.V8Array
import com.thing.smart.v8.V8Function
import com.thing.smart.v8.V8Object
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper

class DefaultJSHelper : JSHelper<V8, V8Object> {

    override fun createRuntime(): V8 = V8()

    override fun releaseRuntime(runtime: V8) = runtime.release()

    override fun isRuntimeAlive(runtime: V8): Boolean = !runtime.isReleased

    /**
     * The twin is a second handle to the same JS object and must be released on its own; releasing
     * either handle leaves the other usable.
     */
    override fun retain(value: V8Object): V8Object = value.twin()

    override fun release(value: V8Object?) {
        value?.release()
    }

    override fun isReleased(value: V8Object): Boolean = value.isReleased

    override fun isFunction(value: V8Object): Boolean = value is V8Function

    override fun getValue(value: V8Object, key: String): Any? = value.get(key)

    override fun getObject(value: V8Object, key: String): V8Object? = value.getObject(key)

    /**
     * A value that is not an array reports length 0, whereas getElement casts it and throws
     * ClassCastException.
     */
    override fun getLength(value: V8Object): Int = (value as? V8Array)?.length() ?: 0

    override fun getElement(value: V8Object, index: Int): Any? = (value as V8Array).get(index)

    override fun callFunction(runtime: V8, function: V8Object?, vararg args: Any?): Any? {
        // A null or non-function target returns null without calling anything.
        if (function !is V8Function) return null
        // Arguments go into a fresh V8Array that finally releases even when the call throws; the
        // call's result is not released here and belongs to the caller.
        val parameters = newArray(runtime, arrayOf(*args)) as V8Array
        return try {
            function.call(runtime, parameters)
        } finally {
            parameters.release()
        }
    }

    override fun executeScript(runtime: V8, script: String, name: String): Any? {
        Logger2.d(TAG, "no script engine: $name not run")
        return null
    }

    override fun newArray(runtime: V8, values: Array<Any?>): V8Object =
        V8Array().apply { values.forEach { push(it) } }

    override fun newObject(runtime: V8, values: Map<String, Any?>): V8Object =
        V8Object().apply { values.forEach { (key, value) -> add(key, value) } }

    override fun toJsonString(value: V8Object): String? = JSON.toJSONString(toJava(value))

    /**
     * Arrays become lists and objects become maps, recursing through toJavaAndRelease so each
     * nested handle is freed once converted; the value passed in at the top is not released here.
     */
    private fun toJava(value: Any?): Any? = when (value) {
        is V8Function -> null
        is V8Array -> (0 until value.length()).map { toJavaAndRelease(value.get(it)) }
        is V8Object -> value.keys.mapNotNull { key ->
            val item = value.get(key)
            // Function-valued keys are released and left out, so {a: 1, f: function} becomes
            // {a=1}.
            if (item is V8Function) {
                item.release()
                null
            } else {
                key to toJavaAndRelease(item)
            }
        }.toMap()
        else -> value
    }

    /**
     * The finally releases a child handle even if its conversion throws; plain values such as
     * numbers and strings pass through untouched.
     */
    private fun toJavaAndRelease(value: Any?): Any? = try {
        toJava(value)
    } finally {
        (value as? V8Object)?.release()
    }

    private companion object {
        const val TAG = "DefaultJSHelper"
    }
}
