/*
 * Works a script engine's values for native code: runtime type T, value type V. It makes and
 * releases runtimes, keeps (retain) and lets go of (release) value handles, reads properties and
 * elements, calls functions, runs script text, builds arrays and objects from Java values, and
 * turns a value into JSON.
 */
package com.zenlanex.smart.gzlminiapp.core.api.js_engine

interface JSHelper<T, V> {
    fun createRuntime(): T

    fun releaseRuntime(runtime: T)

    fun isRuntimeAlive(runtime: T): Boolean

    /** A second handle to the same value that stays valid after the given one is released. */
    fun retain(value: V): V

    fun release(value: V?)

    fun isReleased(value: V): Boolean

    fun isFunction(value: V): Boolean

    fun getValue(value: V, key: String): Any?

    fun getObject(value: V, key: String): V?

    fun getLength(value: V): Int

    fun getElement(value: V, index: Int): Any?

    fun callFunction(runtime: T, function: V?, vararg args: Any?): Any?

    fun executeScript(runtime: T, script: String, name: String): Any?

    fun newArray(runtime: T, values: Array<Any?>): V

    fun newObject(runtime: T, values: Map<String, Any?>): V

    fun toJsonString(value: V): String?
}
