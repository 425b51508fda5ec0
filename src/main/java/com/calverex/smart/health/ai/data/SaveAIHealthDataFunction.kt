/*
 * Adapts AIHealthDataSource.save to the suspend function type (Map<String, Any>) ->
 * AIHealthDataResponse. Calling the instance with a map runs a fixed sequence of Tracer calls,
 * then passes the same map to repository.save and returns its response.
 */
package com.calverex.smart.health.ai.data

import com.calverex.smart.health.ai.data.api.bean.AIHealthDataResponse
import unnamed.AIHealthDataSource
import unnamed.Tracer

/**
 * Функциональный интерфейс вызова
 */
internal class SaveAIHealthDataFunction(
    private val repository: AIHealthDataSource
) : suspend (Map<String, Any>) -> AIHealthDataResponse {
    /**
     * The map reaches save unchanged, whether or not it is empty, and its values are non-null by
     * type. Nothing is caught, so any exception or cancellation from save passes to the caller.
     */
    override suspend operator fun invoke(map: Map<String, Any>): AIHealthDataResponse {
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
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
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.record(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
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
        return repository.save(map)
    }
}
