/*
 * Does no work for a state change: run only writes the device id and the from and to states to the
 * info log.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange.impl

import androidx.annotation.Keep
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.strategy.statechange.AbsStateChangedStrategy

@Keep
class DefaultStrategy(val devId: String, val from: RecordingState?, val to: RecordingState?)
    : AbsStateChangedStrategy(
    devId) {

    override fun run() {
        // The from and to states are nullable and print as "null" when absent.
        L.i(TAG(), "run do nothing| devId:${devId} from:${from} to:${to}")
    }
}
