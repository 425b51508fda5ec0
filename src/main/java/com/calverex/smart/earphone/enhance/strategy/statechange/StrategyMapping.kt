/*
 * Names the state change (from, to) that a state-change strategy handles.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange

import com.calverex.smart.earphone.enhance.bean.RecordingState

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class StrategyMapping(val from: RecordingState, val to: RecordingState)
