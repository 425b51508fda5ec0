/*
 * Runs the idle-to-recording actions only on every times-th call of run for a device. Those
 * actions complete the pending "start" callback, start the background recording service and reset
 * the count.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange.impl

import androidx.annotation.Keep
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.executor.CallbackKeeper
import com.calverex.smart.earphone.enhance.strategy.statechange.AbsStateChangedStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.StrategyMapping
import java.util.concurrent.atomic.AtomicInteger

@Keep
@StrategyMapping(from = RecordingState.IDLE, to = RecordingState.RECORDING)
open class Idle2RecordingByTimesStrategy(val times: Int, devId: String) : AbsStateChangedStrategy(
        devId
) {

    /**
     * Counts run calls since the last firing; AtomicInteger keeps concurrent increments from being
     * lost.
     */
    val timesCount = AtomicInteger(0)

    override fun run() {

        // Logs the count before this call's increment, so the first call prints 0.
        L.i(TAG(), "this is ${timesCount} times of calling run，devId:$mDevId")
        // With times = 3, calls one and two only count and call three fires; when times is zero or
        // less, the count never matches.
        if (this.timesCount.incrementAndGet() == times) {

            /*
                找到inputCallback回调，并调用其成功方法
             */
            val inputCallback = CallbackKeeper.popCallback(mDevId, event = "start")
            inputCallback?.onSuccess()

            recordBackgroundService?.start()

            // Resetting to 0 lets the next run of times calls fire again.
            this.timesCount.set(0)
        }
    }

    fun getTimesCountValue(): Int = timesCount.get()
}
