/*
 * Handles any transition into the stopped state for one device. It completes the pending "stop"
 * callback kept in CallbackKeeper, then stops the background recording service.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange.impl

import androidx.annotation.Keep
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.executor.CallbackKeeper
import com.calverex.smart.earphone.enhance.strategy.statechange.AbsStateChangedStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.StrategyMapping

@Keep
@StrategyMapping(from = RecordingState.ANY, to = RecordingState.STOPPED)
class DefaultStoppedStrategy(devId: String) : AbsStateChangedStrategy(devId) {

    override fun run() {
        /*
            找到inputCallback回调，并调用其成功方法
         */
        val stopCallback = CallbackKeeper.popCallback(mDevId, event = "stop")
        // Nothing is reported when no callback is kept under "stop" for this device.
        stopCallback?.onSuccess()

        // The service is stopped only after the caller has been told of success, and this step is
        // skipped when the base class holds no service.
        recordBackgroundService?.stop()

    }
}
