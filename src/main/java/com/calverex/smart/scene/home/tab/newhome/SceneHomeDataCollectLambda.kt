/*
 * Runs as a suspending block that receives a coroutine scope, makes a fixed run of Tracer calls,
 * and then hands every value of the view model's data flow to a new SceneHomeDataCollector bound
 * to the same fragment. The scope argument is never read, so only the coroutine that calls invoke
 * decides how long collection lasts.
 */
package com.calverex.smart.scene.home.tab.newhome

import kotlinx.coroutines.CoroutineScope
import unnamed.Tracer

/** Collects the view model's data flow into the fragment for as long as the scope lives. */
internal class SceneHomeDataCollectLambda(
    private val fragment: NewSceneHomeFragment
) : suspend (CoroutineScope) -> Unit {

    /**
     * Each call starts its own independent collection of the flow, so invoking this twice without
     * cancelling the first run leaves two collectors feeding the same fragment.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // All of these calls finish before the subscription starts, so no value reaches the
        // collector until they return. Code placed after collect would never run, because collect
        // only leaves by cancellation, which throws.
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        // A shared flow never completes, so this only ends by cancellation.
        fragment.forwardSceneViewModel.dataFlow.collect(SceneHomeDataCollector(fragment))
    }
}
