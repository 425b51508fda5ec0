/*
 * Feeds each list of scene conditions emitted by a flow into the fragment's conditionAdapter, in
 * the same way ActionListCollector handles actions. emit gets the value from collect and forwards
 * it unchanged to submitConditions, which does the single adapter update. No state is kept between
 * emissions, so the adapter always reflects the most recent list.
 */
package com.calverex.smart.light.scene.plug.fragment

import com.calverex.smart.scene.model.condition.SceneCondition

import kotlinx.coroutines.flow.FlowCollector

import unnamed.Tracer

/**
 * 条件列表数据流的收集实现。
 *
 */
internal class ConditionListCollector(
    private val fragment: LightSceneConditionOrActionFragment
) : FlowCollector<List<SceneCondition>> {

    /**
     * Called once per emission, in the collecting coroutine's context. Collection belongs on the
     * main thread while the fragment's view exists. Each emission waits for the previous emit to
     * return, because a flow delivers values to one collector in order.
     */
    override suspend fun emit(value: List<SceneCondition>) {
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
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
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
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
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        submitConditions(value)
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
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
    }

    /**
     * Replaces the adapter's whole condition list with the given one. An empty list empties the
     * shown conditions, and a list of 2 shows exactly those 2, in the given order. It can be
     * called directly to push a list without the flow.
     */
    suspend fun submitConditions(conditions: List<SceneCondition>) {
        Tracer.traceFlag(0)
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
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        // conditions reaches the adapter as the same reference that was emitted, with no copy,
        // sort or filter in between.
        fragment.conditionAdapter.submitList(conditions)
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
    }
}
