/*
 * Exercises RealTimeTransferImplV2 through its two start paths and probes the result by asking
 * CoreModuleApi to stop the transfer for the same device. A 404 from stop means no transfer is
 * running, while success means one is. Each test builds its device id from System.nanoTime, so
 * state cached per device by another test cannot carry over.
 */
package com.calverex.smart.earphone.enhance.asr

import com.calverex.smart.earphone.enhance.api.bean.AudioOutputType
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.manager.bean.AsrParam
import com.calverex.smart.sdk.api.IResultCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Real-time ASR: a device's first start creates its ASR task; the next start streams on the cached task. */
@RunWith(RobolectricTestRunner::class)
class RealTimeTransferTest {

    /**
     * The answer is read right after stopTransfer returns, so this relies on the callback firing
     * synchronously; if no callback fires, an empty string comes back.
     */
    private fun stopOnCloud(deviceId: String): String {
        var answer = ""
        CoreModuleApi.stopTransfer("r1", deviceId, object : IResultCallback {
            override fun onSuccess() { answer = "stopped" }
            override fun onError(code: String?, error: String?) { answer = "error $code" }
        })
        return answer
    }

    @Test
    fun firstStartCreatesTheTaskAndTheNextStartsTheTransferOnIt() {
        val transfer = RealTimeTransferImplV2()
        val device = "rt-${System.nanoTime()}"
        transfer.startTransfer("r1", device, "q1", 0) {}
        // Stop fails with 404 after the first start, so that start left no transfer for stop to
        // find.
        assertEquals("error 404", stopOnCloud(device))
        transfer.startTransfer("r1", device, "q2", 0) {}
        // The second start for the same device does leave a transfer that stop can end.
        assertEquals("stopped", stopOnCloud(device))
    }

    @Test
    fun aDevicesFirstSegmentStreamsOnTheTaskItCreates() {
        val transfer = RealTimeTransferImplV2()
        val device = "rt-${System.nanoTime()}"
        var answer = ""
        // The trailing lambda does nothing; the outcome comes through the IResultCallback, which
        // must fire before the method returns for the assertion to see it.
        transfer.startSegmentTransfer(device, "r1", "q1", RecordParamsV2(), 16000, 1, "q1", 0, 320, AudioOutputType.SPEAKER,
            AsrParam("q1", 5, 10L), "en", null, object : IResultCallback {
                override fun onSuccess() { answer = "ok" }
                override fun onError(code: String?, error: String?) { answer = "error $code" }
            }) {}
        assertEquals("ok", answer)
        // Unlike startTransfer, a first segment start already leaves a transfer that can be
        // stopped.
        assertEquals("stopped", stopOnCloud(device))
    }
}
