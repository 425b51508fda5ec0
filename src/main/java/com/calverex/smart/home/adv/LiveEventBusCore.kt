/*
 * Named observable channels of the home page: one LiveData per name, shared by all who ask for it.
 */
package com.calverex.smart.home.adv

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap

object LiveEventBusCore {
    private val channels = ConcurrentHashMap<String, MutableLiveData<*>>()

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> with(name: String): MutableLiveData<T> =
        channels.getOrPut(name) { MutableLiveData<T>() } as MutableLiveData<T>
}
