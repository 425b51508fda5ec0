/*
 * The app's home logic hub (AbsHomeCommonLogicService): blocks by name, and one channel of data
 * per name that observers follow on the main thread.
 */
package com.calverex.smart.homepage

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.BaseLogicBlock
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class HomeCommonLogicService : AbsHomeCommonLogicService() {
    private val blocks = ConcurrentHashMap<String, CopyOnWriteArrayList<BaseLogicBlock>>()
    private val channels = ConcurrentHashMap<String, Channel>()
    /**
     * Maps each caller's observer to the wrapper actually added to the channel, so
     * removeEventObserver can find it.
     */
    private val wrappers = ConcurrentHashMap<Observer<*>, Observer<Any?>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** One name's data: its last value and how many values it has had. */
    private class Channel : MutableLiveData<Any?>() {
        var version = 0

        // The count goes up before super.setValue, because observers are called inside it and
        // their wrappers compare against the new version.
        override fun setValue(value: Any?) {
            version++
            super.setValue(value)
        }
    }

    private fun channel(name: String) = channels.getOrPut(name) { Channel() }

    override fun registerLogicBlock(block: BaseLogicBlock) = registerEvent(block.blockName, block)

    override fun registerEvent(eventName: String, block: BaseLogicBlock) {
        val list = blocks.getOrPut(eventName) { CopyOnWriteArrayList() }
        // A block already listed under this name is not added a second time.
        if (!list.contains(block)) {
            list.add(block)
        }
    }

    override fun removeLogicBlock(blockName: String, block: BaseLogicBlock) {
        blocks[blockName]?.remove(block)
    }

    override fun runLogicBlock(blockName: String, params: Bundle?) = dispatchEvent(blockName, params)

    override fun dispatchEvent(eventName: String, data: Any?) {
        // Highest priority first, ties kept in registration order; e.g. A(0), B(5), C(5) run B, C,
        // A. An unknown name returns.
        val list = blocks[eventName]?.sortedByDescending { it.priority() } ?: return
        for (block in list) {
            // Removed before running, so a dispatch of the same name started inside its runEx does
            // not run it again.
            if (block.isExecuteOnlyOnce) {
                removeLogicBlock(eventName, block)
            }
            block.runEx(data)
        }
    }

    override fun postEventData(eventName: String, data: Any?) {
        // LiveData's setValue must run on the main thread, so other threads post it; each post
        // sets its own value rather than merging.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            channel(eventName).value = data
        } else {
            mainHandler.post { channel(eventName).value = data }
        }
    }

    override fun <T> observeEvent(eventName: String, owner: LifecycleOwner, observer: Observer<T>) {
        val channel = channel(eventName)
        val wrapper = wrap(channel, observer, false)
        channel.observe(owner, wrapper)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // The two-argument remove drops the entry only if it still holds this wrapper;
                // LiveData itself removes the wrapper on destroy.
                wrappers.remove(observer, wrapper)
            }
        })
    }

    override fun <T> observeEvent(eventName: String, sticky: Boolean, observer: Observer<T>) {
        val channel = channel(eventName)
        channel.observeForever(wrap(channel, observer, sticky))
    }

    override fun <T> removeEventObserver(eventName: String, observer: Observer<T>) {
        // Without a stored wrapper for this observer, nothing is removed.
        wrappers.remove(observer)?.let { channels[eventName]?.removeObserver(it) }
    }

    /** Passes on only the values set after subscribing, unless sticky. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> wrap(channel: Channel, observer: Observer<T>, sticky: Boolean): Observer<Any?> {
        // A wrapper passes a value only when the version is above seen. Example: after three
        // values version is 3; a sticky observer starts at 2, so the replayed third value passes,
        // while a plain one starts at 3 and skips it.
        val since = if (sticky) channel.version - 1 else channel.version
        val wrapper = object : Observer<Any?> {
            private var seen = since

            override fun onChanged(value: Any?) {
                if (channel.version > seen) {
                    seen = channel.version
                    observer.onChanged(value as T)
                }
            }
        }
        wrappers[observer] = wrapper
        return wrapper
    }
}
