/*
 * Takes each list of scene actions emitted by a flow and passes it on to the fragment's
 * actionAdapter. A flow's collect calls emit for every value. emit hands the list to
 * submitActions, which does the single adapter update. The list is not copied, filtered or merged
 * with what the adapter already holds, and no state is kept between emissions.
 */
package com.calverex.smart.light.scene.plug.fragment

import com.calverex.smart.scene.model.action.SceneAction

import kotlinx.coroutines.flow.FlowCollector

import unnamed.Tracer

/**
 * 动作列表数据流的收集实现。
 *
 */
internal class ActionListCollector(
    private val fragment: LightSceneConditionOrActionFragment
) : FlowCollector<List<SceneAction>> {

    /**
     * Runs once per emitted list, in the collecting coroutine's context. The value ends up in a UI
     * adapter, so the flow should be collected on the main thread while the fragment's view
     * exists.
     */
    override suspend fun emit(value: List<SceneAction>) {
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        submitActions(value)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
    }

    /**
     * Each call replaces the adapter's whole content with the given list. An empty list clears the
     * shown actions, and a list of 3 shows exactly those 3. It can also be called directly,
     * without going through the flow.
     */
    suspend fun submitActions(actions: List<SceneAction>) {
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        // Nothing before this line reads or changes actions, so the adapter receives exactly the
        // list that was emitted.
        fragment.actionAdapter.submitList(actions)
    }
}
