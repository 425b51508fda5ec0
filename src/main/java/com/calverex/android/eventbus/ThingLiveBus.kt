/*
 * The app's in-process message channels, each a LiveData under a string key: a sender sends a
 * value to a channel and its observers get it on the main thread (and a new observer gets the last
 * value). of(definition) gives an object of the definition interface whose methods each return
 * the channel named after the interface and the method.
 */
package com.calverex.android.eventbus

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap

object ThingLiveBus {
    private val channels = ConcurrentHashMap<String, Channel<Any?>>()

    /** One channel: send a value to all its observers. */
    class Channel<T> : MutableLiveData<T>() {
        fun send(value: T) {
            if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> with(key: String, type: Class<T>): Channel<T> =
        channels.getOrPut(key) { Channel() } as Channel<T>

    @JvmStatic
    fun with(key: String): Channel<Any?> = channels.getOrPut(key) { Channel() }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> of(definition: Class<T>): T =
        Proxy.newProxyInstance(definition.classLoader, arrayOf(definition)) { proxy, method, args ->
            when (method.name) {
                "toString" -> definition.name
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> with(definition.name + "." + method.name)
            }
        } as T
}
