/*
 * Keeps the fragment's condition-method label in step with a flow of ConditionMatch values. For
 * each value, emit calls showConditionMatch, which picks a string resource and writes it into
 * tvConditionMethod of conditionDetailBinding. Nothing is stored between emissions, so the label
 * shows the last value delivered, and a repeated value just rewrites the same text. The choice
 * follows the same AND-versus-rest split that ConditionMatchSelectListener uses for sheet indexes.
 */
package com.calverex.smart.light.scene.plug.fragment

import com.calverex.smart.scene.model.constant.ConditionMatch

import kotlinx.coroutines.flow.FlowCollector

import unnamed.StringRes3
import unnamed.Tracer

/**
 * 条件匹配类型数据流的收集实现。
 *
 */
internal class ConditionMatchCollector(
    private val fragment: LightSceneConditionOrActionFragment
) : FlowCollector<ConditionMatch> {

    /**
     * Runs once per emitted value, inside the collecting coroutine. The work ends in a TextView
     * update, so collection must happen on the main thread while the fragment's view binding is
     * alive. Values arrive one at a time, because a flow waits for each emit to return before
     * delivering the next.
     */
    override suspend fun emit(value: ConditionMatch) {
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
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
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        showConditionMatch(value)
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
        Tracer.trace()
        Tracer.traceFlag(0)
    }

    /**
     * Can be called directly to refresh the label without the flow. fragment.getString needs the
     * fragment to be attached to a context. After a detach it throws IllegalStateException instead
     * of skipping the update, so callers must only use it while the fragment is attached.
     */
    suspend fun showConditionMatch(conditionMatch: ConditionMatch) {
        Tracer.trace()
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
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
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
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        // Only MATCH_TYPE_AND is tested. MATCH_TYPE_OR and any other ConditionMatch value fall
        // into the else branch. So AND shows the conditionMatchAll text, OR shows
        // conditionMatchAny, and any further match type would also show conditionMatchAny.
        fragment.conditionDetailBinding.tvConditionMethod.text = fragment.getString(
            if (conditionMatch == ConditionMatch.MATCH_TYPE_AND) {
                StringRes3.conditionMatchAll
            } else {
                StringRes3.conditionMatchAny
            }
        )
        // The Tracer calls that follow take no arguments, so the text set above is the only result
        // this method derives from conditionMatch.
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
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
        Tracer.trace()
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
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
    }
}
