/*
 * The script environment that a mini app's service logic runs in (set on the MiniApp by the
 * engine that runs it): its runtime (type T, values V) and the worker thread that calls into it.
 */
package com.zenlanex.smart.gzlminiapp.core.api

import unnamed.ExecutorRuntime

interface IServiceJSEnvironment<T, V> {
    fun runtime(): T

    fun getJSWorkerThread(): ExecutorRuntime?
}
