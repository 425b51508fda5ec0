/*
 * The base of the state-change strategies of one device's recorder: it keeps the device id and
 * reaches the background recording service (null while none is registered).
 */
package com.calverex.smart.earphone.enhance.strategy.statechange

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.api.AbsAudioRecordBackgroundService

abstract class AbsStateChangedStrategy(protected val mDevId: String) : IStateChangedStrategy {

    protected val recordBackgroundService: AbsAudioRecordBackgroundService?
        get() = serviceOf(AbsAudioRecordBackgroundService::class)

    protected fun TAG(): String = "AIBUDS_RECORD_" + javaClass.simpleName
}
