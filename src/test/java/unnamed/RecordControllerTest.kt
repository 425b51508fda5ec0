/*
 * Tests RecordController's session lifecycle on AI glasses. It covers start, pause, resume and
 * stop with their callbacks, the maximum-duration stop and restart, TTS audio and transcripts,
 * call-driven pausing, ASR segments and the buds-online flag. RecordController holds one executor
 * at a time; start creates it and stop clears it. Pause and resume take the record key, while
 * start and stop take the device id. The @After hook stops any running session and resets the
 * debug service, so each test starts without a session.
 */
package unnamed

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.earphone.enhance.service.RecordKeepAliveService
import com.calverex.smart.ai.audio.impl.vad.VadTask
import com.calverex.smart.earphone.enhance.api.bean.AudioChannel
import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import com.calverex.smart.earphone.enhance.asr.CoreModuleApi
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.bean.AudioSource
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.common.api.node.INodeAudioStore
import com.calverex.smart.earphone.enhance.common.config.bean.RecordConfig
import com.calverex.smart.earphone.enhance.debug.api.AbsEarphoneEnhanceDebugService
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.interior.api.ThingBlePluginStandIn
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder

@RunWith(RobolectricTestRunner::class)
class RecordControllerTest {

    /**
     * Keeps the last outcome as a string, so each step can assert that its callback ran
     * synchronously.
     */
    private class Callback : IResultCallback {
        var result = ""
        override fun onSuccess() { result = "ok" }
        override fun onError(code: String?, error: String?) { result = "error $code" }
    }

    @After
    fun stopSession() {
        // Stops a session a test left running, so the next startRecord begins fresh.
        RecordController.executor?.let { RecordController.stopRecord(it.deviceId, null) }
        // Registers a factory returning null, so no audio store from an earlier test stays in use.
        ServiceLocator.register(AbsEarphoneEnhanceDebugService::class.java) { null }
    }

    @Test
    fun startPauseResumeAndStopMoveTheSessionAndAnswerTheirCallbacks() {
        val start = Callback()
        RecordController.startRecord("glass-1", RecordParamsV2(businessType = 7), start)
        val executor = RecordController.executor!!
        assertEquals("ok", start.result)
        assertEquals(RecordingState.RECORDING, executor.recordingState)
        // Status 1 marks recording here, and 2 marks paused below.
        assertEquals(1, executor.statusBean.status)

        val key = RecordController.getCurrentRecordKey()
        val wrongKey = Callback()
        RecordController.pauseRecord("other", wrongKey)
        // A key that does not match the current record fails through the callback instead of
        // pausing.
        assertTrue(wrongKey.result.startsWith("error"))
        val pause = Callback()
        RecordController.pauseRecord(key, pause)
        assertEquals("ok", pause.result)
        assertEquals(2, executor.statusBean.status)

        RecordController.resumeRecord(key, null)
        assertEquals(RecordingState.RECORDING, executor.recordingState)

        val stop = Callback()
        val done = RecordController.stopRecord("glass-1", stop)
        assertEquals("ok", stop.result)
        // stopRecord returns an already-completed handle, so nothing needs to wait.
        assertTrue(done.isCompleted)
        assertEquals(RecordingState.STOPPED, executor.recordingState)
        assertNull(RecordController.executor)
        val app = shadowOf(ServiceLocator.getApplication())
        // The session started and then stopped the keep-alive service.
        assertEquals(RecordKeepAliveService::class.java.name, app.nextStartedService.component!!.className)
        assertEquals(RecordKeepAliveService::class.java.name, app.nextStoppedService.component!!.className)
        val notifications = ServiceLocator.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The stop posts notification 1001 with the text "Recording stopped".
        val posted = shadowOf(notifications).getNotification(1001)
        assertEquals("Recording stopped", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun maxRecordTimeStopsTheSessionAndTheHandlerRestartsIt() {
        RecordController.startRecord("glass-2", RecordParamsV2(), null)
        val first = RecordController.executor!!
        // The limit is maxDurationMinutes * 60 * 50 frames, so 3000 frames fewer is one minute
        // short, at 20 ms a frame. For example, with a 60-minute limit, 177000 frames save
        // 3,540,000 ms and the session goes on.
        RecordController.frameCounter().set(appConfig().record.maxDurationMinutes * 60 * 50 - 3000)
        first.updateFileRecordDb()
        assertEquals(first, RecordController.executor)
        assertEquals((appConfig().record.maxDurationMinutes - 1) * 60_000L, RecordController.savedDuration)

        // Reaching exactly the limit stops the session and clears the executor.
        RecordController.frameCounter().set(appConfig().record.maxDurationMinutes * 60 * 50)
        first.updateFileRecordDb()
        assertNull(RecordController.executor)

        RecordController.startRecord("glass-2", RecordParamsV2(), null)
        val second = RecordController.executor!!
        // The restart is prepared before stopping, so the handler below restarts the session.
        RecordController.prepareRestart()
        val stopped = RecordController.stopRecord("glass-2", null)
        // With the restart flag true, the handler starts a new executor that is already recording
        // and posts a notification.
        runBlocking { MaxRecordTimeHandler(stopped, true, second, RecordConfig()).handle() }
        val restarted = RecordController.executor!!
        assertNotSame(second, restarted)
        assertEquals(RecordingState.RECORDING, restarted.recordingState)
        val notifications = ServiceLocator.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(shadowOf(notifications).allNotifications.isNotEmpty())
    }

    @Test
    fun ttsAudioGoesToTheNodeStoreAndTranscriptsToTheGlasses() {
        val puts = ArrayList<String>()
        // The store records each call in order, so the test can check begin, TTS put and close.
        val store = object : INodeAudioStore {
            override fun putNodeBytes(nodeKey: String, bytes: ByteArray) { puts.add("$nodeKey:${bytes.size}") }
            override fun endSession() { puts.add("close") }
            override fun beginSession(name: String, recordId: String) { puts.add("begin ${name.substringAfterLast('.')}") }
        }
        // The debug service supplies the store; starting a session begins a store session named
        // after the executor class.
        ServiceLocator.register(AbsEarphoneEnhanceDebugService::class.java) {
            object : AbsEarphoneEnhanceDebugService() {
                override fun onDebugMessage(msg: String) {}
                override fun onRequestCancel(requestId: String) {}
                override fun onRequestError(requestId: String, type: String?, errorCode: String?, errorMsg: String?) {}
                override fun getAudioStore(): INodeAudioStore = store
            }
        }
        RecordController.startRecord("glass-3", RecordParamsV2(), null)
        val executor = RecordController.executor as AiGlassRecordExecutor
        // Five TTS bytes are put under the node key "tts_mp3_raw".
        executor.onTTSUpdate("r1", 1, ByteArray(5))

        val ble = PluginManager.service(IThingBlePlugin::class.java) as ThingBlePluginStandIn
        val status = RealTimeTransferStatus().apply { deviceId = "glass-3"; text = "hi"; translateText = "" }
        executor.createTextListener()!!.onTextStatus(status)
        // The transcript frame is sent from the main looper, so it is idled before reading what
        // was sent.
        shadowOf(Looper.getMainLooper()).idle()
        val frame = ble.sent.last()
        // The frame is addressed to the device id given in the text status.
        assertEquals("glass-3", frame.devId)
        assertArrayEquals(byteArrayOf(0x80.toByte(), 0x04, 0, 8, 1, 0, 2, 'h'.code.toByte(), 'i'.code.toByte(), 2, 0, 0), frame.data)

        RecordController.stopRecord("glass-3", null)
        // Stopping the session closes the store after the TTS put.
        assertEquals(listOf("begin AiGlassRecordExecutor", "tts_mp3_raw:5", "close"), puts)
    }

    @Test
    fun aCallPausesTheSessionUntilItEndsExceptForNoteCapture() {
        val audio = ServiceLocator.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The session starts in normal mode, so the call below is a change the executor sees.
        audio.mode = AudioManager.MODE_NORMAL
        RecordController.startRecord("glass-4", RecordParamsV2(), null)
        val executor = RecordController.executor!!
        audio.mode = AudioManager.MODE_IN_CALL
        // Entering a call pauses the session at once, and returning to normal resumes it.
        assertEquals(RecordingState.PAUSING, executor.recordingState)
        audio.mode = AudioManager.MODE_NORMAL
        assertEquals(RecordingState.RECORDING, executor.recordingState)
        RecordController.stopRecord("glass-4", null)

        // A session with only the NOTE_16K_MONO source keeps recording through a ringtone.
        RecordController.startRecord("glass-4", RecordParamsV2(audioSourceList = listOf(AudioSource.NOTE_16K_MONO.value)), null)
        audio.mode = AudioManager.MODE_RINGTONE
        assertEquals(RecordingState.RECORDING, RecordController.executor!!.recordingState)
        // Restores normal mode, so later tests do not start during a call.
        audio.mode = AudioManager.MODE_NORMAL
    }

    @Test
    fun anAsrSegmentCreatesItsCloudTaskAndPausingStopsTheTransfer() {
        RecordController.startRecord("glass-5", RecordParamsV2(needAsr = true), null)
        val executor = RecordController.executor!!
        val results = ArrayList<Boolean>()
        val callback = object : VadTask.IVadResultCallback {
            override fun onResult(success: Boolean) { results.add(success) }
        }
        executor.startAsrTask(AudioChannel.MONO, null, "req-1", 0, 320, 0L, 320L, "en", null, callback)
        // The two segments are back to back, 0..320 and 320..640, and each creates a task that
        // reports success.
        executor.startAsrTask(AudioChannel.MONO, null, "req-2", 320, 320, 320L, 640L, "en", null, callback)
        assertEquals(listOf(true, true), results)
        executor.onPause()
        // Pausing marks the current record's ASR status as stopped.
        assertEquals(CoreModuleApi.ASR_STATUS_STOP, CoreModuleApi.recordStatus[RecordController.currentRecordId()])
    }

    @Test
    fun aSessionStartsWithTheBudsOnlineWhenABluetoothOutputIsConnected() {
        // The observer keeps the audio manager of the first context it saw (one per app run).
        val held = AudioSourceObserver::class.java.getDeclaredField("audioManager")
            .apply { isAccessible = true }.get(null) as AudioManager
        // With no output devices, the new session's task reports isBudsOnline false.
        shadowOf(held).setOutputDevices(emptyList())
        RecordController.startRecord("glass-5", RecordParamsV2(), null)
        assertEquals(false, (RecordController.executor!!.primaryTask as AiGlassRecordTask).extraParams["isBudsOnline"])
        RecordController.stopRecord("glass-5", null)

        // Adding a Bluetooth A2DP output makes the next session report isBudsOnline true.
        shadowOf(held).addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build(), false)
        RecordController.startRecord("glass-5", RecordParamsV2(), null)
        assertEquals(true, (RecordController.executor!!.primaryTask as AiGlassRecordTask).extraParams["isBudsOnline"])
        // Clears the devices again, because the observer's audio manager outlives this test.
        shadowOf(held).setOutputDevices(emptyList())
    }
}
