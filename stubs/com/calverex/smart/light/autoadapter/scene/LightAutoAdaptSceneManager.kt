/*
 * Stand-in for the on-device light-scene auto-adapt model (an AI model engine that can't be had).
 * i() readies it on the given executor and answers the init callback there; predict() takes the
 * model input (a JSON array of the scene's light actions' data point maps) and answers, for each
 * data point code, the value that most of those actions set (the first one seen on a tie); f()
 * closes it, after which init fails and predict throws.
 */
package com.calverex.smart.light.autoadapter.scene

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.util.concurrent.Executor

class LightAutoAdaptSceneManager {

    interface OnInitCallback {
        fun onInitSuccess()

        /** Init failed with this message. */
        fun a(errorMessage: String)
    }

    @Volatile
    private var closed = false

    @Volatile
    private var ready = false

    /** Init: context, executor, (unused flag), callback, agent key, trace id, (unused flag), version, report attributes. */
    @Suppress("UNUSED_PARAMETER")
    fun i(
        context: Context?,
        executor: Executor,
        forceDownload: Boolean,
        callback: OnInitCallback,
        agentKey: String,
        traceId: String,
        debug: Boolean,
        version: Int,
        attributes: Any?,
    ) {
        executor.execute {
            if (closed || agentKey.isEmpty()) {
                callback.a(if (closed) "model closed" else "no agent key")
            } else {
                ready = true
                callback.onInitSuccess()
            }
        }
    }

    fun predict(input: String): Map<String, Any?> {
        check(ready && !closed) { "model not ready" }
        val votes = LinkedHashMap<String, LinkedHashMap<String, Pair<Any?, Int>>>()
        for (item in JSON.parseArray(input)) {
            val action = item as? JSONObject ?: throw IllegalArgumentException("model input is not a list of maps")
            for ((code, value) in action) {
                val byValue = votes.getOrPut(code) { LinkedHashMap() }
                val key = JSON.toJSONString(value)
                val seen = byValue[key]
                byValue[key] = Pair(value, (seen?.second ?: 0) + 1)
            }
        }
        val out = LinkedHashMap<String, Any?>()
        for ((code, byValue) in votes) {
            out[code] = byValue.values.maxByOrNull { it.second }?.first
        }
        return out
    }

    /** Close. */
    fun f() {
        closed = true
        ready = false
    }
}
