/*
 * Turns a no-argument read from an AIHealthDataSource into a value of the suspend function type ()
 * -> AIHealthDataResponse, so callers can hold it and call it like a lambda. Calling the instance
 * runs invoke, which runs its Tracer calls and then fetch. fetch runs its own Tracer calls, then
 * calls repository.get() and returns that response unchanged. The only state is the repository
 * passed to the constructor, which is never reassigned.
 */
package com.calverex.smart.health.ai.data

import com.calverex.smart.health.ai.data.api.bean.AIHealthDataResponse
import unnamed.AIHealthDataSource
import unnamed.Tracer

/**
 * Функциональный интерфейс вызова
 */
internal class GetAIHealthDataFunction(
    private val repository: AIHealthDataSource
) : suspend () -> AIHealthDataResponse {
    /**
     * Reads the response straight from the repository after its Tracer calls. Code that calls
     * fetch directly gets the same response as invoke but skips invoke's Tracer calls. Nothing
     * here catches anything, so a failure or cancellation inside repository.get() reaches the
     * caller as is.
     */
    suspend fun fetch(): AIHealthDataResponse {
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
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
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        return repository.get()
    }

    /**
     * Overrides the function type's invoke, so instance() works without naming a method. It adds
     * no logic of its own: it runs its Tracer calls and then hands off to fetch.
     */
    override suspend fun invoke(): AIHealthDataResponse {
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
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
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.tick()
        Tracer.record(0)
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
        Tracer.record(0)
        return fetch()
    }
}
