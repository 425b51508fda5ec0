/*
 * Starts collecting the view model's effect flow and sends every item to a UiEffectCollector bound
 * to the same fragment. invokeSuspend looks up the view model through
 * DeviceDashboardHomeFragment.getViewModel, then subscribes with collect. It stays suspended there
 * for as long as the flow is active, so the coroutine that runs it controls when collection stops.
 */
package com.calverex.smart.datadashboard.fragment

import unnamed.Tracer

// Collects the view model's UI effects into the fragment
class UiEffectCollectLambda(private val fragment: DeviceDashboardHomeFragment) {
    /**
     * Must be called from a coroutine. It returns only after the effect flow completes, and
     * cancelling the coroutine stops it with a cancellation exception.
     */
    suspend fun invokeSuspend() {
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)

        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)

        // A new UiEffectCollector is made on each invocation, so restarting collection always
        // pairs the flow with a fresh collector for the same fragment.
        DeviceDashboardHomeFragment.getViewModel(fragment).uiEffects().collect(UiEffectCollector(fragment))

        // These calls run only if collect returns normally. Cancellation or an exception thrown
        // from a collector branch skips them.
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
    }
}
