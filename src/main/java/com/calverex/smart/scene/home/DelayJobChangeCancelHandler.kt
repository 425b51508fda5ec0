/*
 * Turns a failure of the execution delay job change flow into one message. invoke takes the
 * collector and the Throwable and forwards only the Throwable to invokeSuspend. invokeSuspend
 * passes the tag "SceneHomePipeLineOnCreate" and a text built from the Throwable to L.e. It
 * mirrors the scene-change cancel handler, keeps no state and emits nothing to the collector.
 */
package com.calverex.smart.scene.home

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.model.home.DelayJobChange
import kotlinx.coroutines.flow.FlowCollector
import unnamed.Tracer

/**
 * Logs the cause when the execution delay job change flow stops with an error.
 */
internal class DelayJobChangeCancelHandler {

    /**
     * Callable as handler(collector, cause) through the operator modifier. The Any? result is
     * whatever invokeSuspend returns, which is Unit.
     */
    suspend operator fun invoke(
        collector: FlowCollector<DelayJobChange>,
        cause: Throwable
    ): Any? {
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        return invokeSuspend(cause)
    }

    private suspend fun invokeSuspend(cause: Throwable): Unit {
        // Unlike in the scene-change handler, this call comes before anything else in the method.
        // The text uses Throwable.toString, so it holds the class name and message but no stack
        // trace, and cause is not rethrown afterwards.
        L.e("SceneHomePipeLineOnCreate", "ExecutionDelayJobChangeFlow cancelled: $cause")
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
    }
}
