/*
 * Checks that the idle-to-recording strategies complete the start callback kept in CallbackKeeper
 * under a device id and start the background recording service fetched through ServiceLocator. A
 * stub Service counts starts and a stub Callback counts successes. The by-times strategy acts only
 * once it has run its given number of times, then resets its counter.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange

import com.calverex.smart.earphone.enhance.api.AbsAudioRecordBackgroundService
import com.calverex.smart.earphone.enhance.executor.CallbackKeeper
import com.calverex.smart.earphone.enhance.strategy.statechange.impl.Idle2RecordingByTimesStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.impl.Idle2RecordingStrategy
import com.calverex.smart.sdk.api.IResultCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ServiceLocator

@RunWith(RobolectricTestRunner::class)
class RecordingStrategiesTest {

    /**
     * Stub service that counts start calls; pause and stop do nothing.
     */
    private class Service : AbsAudioRecordBackgroundService() {
        var starts = 0
        override fun start() { starts++ }
        override fun pause() {}
        override fun stop() {}
    }

    private class Callback : IResultCallback {
        var successes = 0
        override fun onSuccess() { successes++ }
        override fun onError(code: String?, error: String?) {}
    }

    /**
     * ServiceLocator registration is global, so after each test the stub is replaced with a
     * provider of null to keep it out of other tests.
     */
    @After
    fun dropService() {
        ServiceLocator.register(AbsAudioRecordBackgroundService::class.java) { null }
    }

    @Test
    fun startingStrategiesCompleteTheKeptStartCallbackAndStartTheService() {
        val service = Service()
        ServiceLocator.register(AbsAudioRecordBackgroundService::class.java) { service }

        val first = Callback()
        // The callback is kept under the same device id the strategy is built with, for the start
        // action.
        CallbackKeeper.putCallback("rs-d1", 1, "start", first)
        Idle2RecordingStrategy("rs-d1").run()
        assertEquals(1, first.successes)
        assertEquals(1, service.starts)

        val third = Callback()
        CallbackKeeper.putCallback("rs-d2", null, "start", third)
        val byTimes = Idle2RecordingByTimesStrategy(3, "rs-d2")
        // With a count of 3, the first two runs neither complete the callback nor start the
        // service.
        byTimes.run()
        byTimes.run()
        assertEquals(0, third.successes)
        byTimes.run()
        assertEquals(1, third.successes)
        // Two starts in all, one from each strategy.
        assertEquals(2, service.starts)
        // After the third run the counter is back at 0.
        assertEquals(0, byTimes.getTimesCountValue())
    }
}
