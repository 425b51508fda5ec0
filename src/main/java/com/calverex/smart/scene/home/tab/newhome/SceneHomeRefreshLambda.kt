/*
 * Each invoke subscribes a fresh RefreshingCollector to the view model's refreshing flow.
 */
package com.calverex.smart.scene.home.tab.newhome

import kotlinx.coroutines.CoroutineScope

/** Forwards the view model's refreshing state to the fragment's swipe layout. */
internal class SceneHomeRefreshLambda(
    private val fragment: NewSceneHomeFragment
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is unused, and the caller's coroutine bounds the collection.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // A shared flow never completes, so this only ends by cancellation.
        fragment.forwardSceneViewModel.refreshingFlow.collect(RefreshingCollector(fragment))
    }
}
