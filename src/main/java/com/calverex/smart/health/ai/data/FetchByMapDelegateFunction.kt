/*
 * Exposes AIHealthQueryDelegate.get as a suspend (Map<String, Any>) -> AIHealthDataResponse, so an
 * instance can be passed wherever such a function is expected and called as instance(map). Both
 * methods here get the response early and run most of their Tracer calls afterwards. invoke runs
 * Tracer calls, calls fetch, then makes one more Tracer call. fetch queries the delegate almost at
 * once and keeps the result in a local until its trailing Tracer calls finish. The constructor's
 * repository is the only field.
 */
package com.calverex.smart.health.ai.data

import com.calverex.smart.health.ai.data.api.bean.AIHealthDataResponse
import unnamed.AIHealthQueryDelegate
import unnamed.Tracer

/**
 * Функциональный интерфейс вызова
 */
internal class FetchByMapDelegateFunction(
    private val repository: AIHealthQueryDelegate
) : suspend (Map<String, Any>) -> AIHealthDataResponse {
    /**
     * Only two Tracer calls come before the query. The rest run after it, and only when get
     * returns normally, because an exception from get leaves the method before they run.
     */
    suspend fun fetch(map: Map<String, Any>): AIHealthDataResponse {
        Tracer.record(0)
        Tracer.tick()
        // The response is stored here and returned untouched after the Tracer calls below; none of
        // those calls reads or changes it.
        val result = repository.get(map)
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        return result
    }

    /**
     * Runs its Tracer calls, then calls fetch with the same map reference. The map is not checked
     * here, so an empty map is passed on too.
     */
    override suspend fun invoke(map: Map<String, Any>): AIHealthDataResponse {
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.tick()
        // If fetch throws, or the coroutine is cancelled while fetch is suspended, the final
        // Tracer call below is skipped and the exception reaches the caller.
        val result = fetch(map)
        Tracer.tick()
        return result
    }
}
