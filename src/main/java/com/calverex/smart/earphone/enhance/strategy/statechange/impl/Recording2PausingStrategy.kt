/*
 * Handles the recording-to-pausing transition for one device. It completes the pending "pause"
 * callback kept in CallbackKeeper, then pauses the background recording service.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange.impl

import androidx.annotation.Keep
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.executor.CallbackKeeper
import com.calverex.smart.earphone.enhance.strategy.statechange.AbsStateChangedStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.StrategyMapping

@Keep
@StrategyMapping(from = RecordingState.RECORDING, to = RecordingState.PAUSING)
class Recording2PausingStrategy(devId: String) : AbsStateChangedStrategy(
        devId
) {

    override fun run() {
        /*
            找到inputCallback回调，并调用其成功方法
         */
        val pauseCallback = CallbackKeeper.popCallback(mDevId, event = "pause")
        // Nothing is reported when no callback is kept under "pause" for this device.
        pauseCallback?.onSuccess()

        // The service is paused only after the caller has been told of success, and this step is
        // skipped when none is held.
        recordBackgroundService?.pause()
    }
}
