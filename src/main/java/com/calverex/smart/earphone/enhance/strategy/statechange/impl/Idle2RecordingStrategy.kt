/*
 * Handles the idle-to-recording transition for one device on every run, with no counting. It
 * completes the pending "start" callback, then starts the background recording service.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange.impl

import androidx.annotation.Keep
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.executor.CallbackKeeper
import com.calverex.smart.earphone.enhance.strategy.statechange.AbsStateChangedStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.StrategyMapping

@Keep
@StrategyMapping(from = RecordingState.IDLE, to = RecordingState.RECORDING)
open class Idle2RecordingStrategy(devId: String) : AbsStateChangedStrategy(
        devId
) {

    override fun run() {

        /*
            找到inputCallback回调，并调用其成功方法
         */
        val startCallback = CallbackKeeper.popCallback(mDevId, event = "start")
        // Nothing is reported when no callback is kept under "start" for this device.
        startCallback?.onSuccess()

        // The service is started after the caller is notified, and this step is skipped when none
        // is held.
        recordBackgroundService?.start()
    }

}
