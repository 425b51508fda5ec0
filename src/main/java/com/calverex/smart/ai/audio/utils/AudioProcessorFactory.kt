/*
 * Builds audio processors whose noise suppression, gain and echo features are switched on by a
 * JSON string, and holds process-wide state: a lazily created voice detector, an optional stored
 * Audio3AConfig, a noise mode and a single channel-change listener. initAudioProcessorManager
 * initializes the processor manager and, in debug builds only, the AV logger with file dumps. A
 * stored config, once set, overrides the per-call flags in createAudioProcessor2, while
 * createAudioProcessorWithAnc always uses its arguments. release destroys the detector and drops
 * the listener but keeps the stored config and noise mode.
 */
package com.calverex.smart.ai.audio.utils

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.audioengine.ThingVoiceDetectorManager
import com.calverex.smart.audioengine.api.ThingVoiceDetectorInterface
import com.calverex.smart.audioprocess.ThingAudioProcessorManager
import com.calverex.smart.audioprocess.api.ThingAudioProcessorInterface
import com.calverex.smart.avlogger.ThingAvLoggerManager
import com.calverex.smart.earphone.enhance.api.bean.Audio3AConfig
import java.io.File
import unnamed.BuildConfig
import unnamed.ServiceLocator

object AudioProcessorFactory {
    private const val TAG = "AIBUDS_AUDIO_AudioProcessorFactory"

    /**
     * Gates all AV logger setup, so release builds never initialize the logger or dump files.
     */
    private val debugEnabled: Boolean = BuildConfig.DEBUG

    @Volatile
    private var voiceDetector: ThingVoiceDetectorInterface? = null

    interface PreferenceChannelListener {
        fun onChannelChanged(type: Int, channel: Int)
    }

    private var listener: PreferenceChannelListener? = null

    // 0: Rnnoise, 1: anc
    private var noiseMode: Int = 0

    fun initAudioProcessorManager() {
        ThingAudioProcessorManager.init(ServiceLocator.getApplication())
        initAvLogger()
    }

    fun initAvLogger() {
        if (debugEnabled) {
            ThingAvLoggerManager.init()
            ThingAvLoggerManager.getInstance().enableDebug(debugEnabled)
            ThingAvLoggerManager.getInstance().enableLogReport(debugEnabled)
            // The dump folder is set before file dumping is enabled, so dumps land under the
            // app-specific external files directory.
            ThingAvLoggerManager.getInstance().setFileDumpFolder(getAvLoggerDir().absolutePath)
            ThingAvLoggerManager.getInstance().enableFileDump(debugEnabled)
        }
    }

    fun getAvLoggerDir(): File {
        val avLoggerDir = File(
            ServiceLocator.getApplication().getExternalFilesDir("LocalAudioFiles/AvLogger"),
            ""
        )
        return avLoggerDir
    }

    /**
     * Creates the detector with the "AIBUDS" tag and calls create() before caching it; later calls
     * return the cached instance until release clears it.
     */
    fun getVoiceDetector(): ThingVoiceDetectorInterface {
        if (voiceDetector == null) {
            val detector =
                ThingVoiceDetectorManager.createVoiceDetector("AIBUDS").apply {
                    create()
                }
            voiceDetector = detector
        }
        return voiceDetector!!
    }

    private var audioConfig: Audio3AConfig? = null

    fun setAudioConfig(config: Audio3AConfig?) {
        audioConfig = config
    }

    fun createAudioProcessor2(
        sampleRate: Int,
        channel: Int,
        ancEnable: Boolean,
        agcEnable: Boolean,
        aecEnable: Boolean,
        ancLevel: Int?
    ): ThingAudioProcessorInterface? {
        // Returns null only when no config is stored and all three flags are false; with a stored
        // config a processor is built even if every argument is false.
        if (audioConfig == null && !ancEnable && !agcEnable && !aecEnable) {
            val stack = Throwable().stackTrace
                .drop(1) // 跳过当前方法 newInstance
                .take(5)  // 取前 5 层
                .joinToString("\n") { "    $it" }
            return null
        }

        val audioProcessor =
            ThingAudioProcessorManager.createAudioProcessor(
                sampleRate,
                channel
            )
        // applyAudio3AConfig returns Unit, so the let yields a non-null value whenever a config is
        // stored; the fallback with the call arguments runs only when audioConfig is null.
        audioConfig?.let { config ->
            audioProcessor.applyAudio3AConfig(
                config.ansEnable,
                config.agcEnable,
                config.aecEnable,
                config.ansLevel
            )
        } ?: audioProcessor.applyAudio3AConfig(ancEnable, agcEnable, aecEnable, ancLevel)

        return audioProcessor
    }

    fun ThingAudioProcessorInterface.applyAudio3AConfig(
        ancEnable: Boolean,
        agcEnable: Boolean,
        aecEnable: Boolean,
        ancLevel: Int?
    ) {
        // The one ancEnable flag turns on exactly one suppressor chosen by noiseMode:
        // ancEnable=true with noiseMode=0 gives Rnnoise true and anc false, while a noiseMode
        // other than 0 or 1 disables both. A null ancLevel is written as "Level": null.
        val at =
            """
            {
                "Rnnoise": {"Enable": ${ancEnable && noiseMode == 0}},
                "anc": {"Enable": ${ancEnable && noiseMode == 1}, "Level": $ancLevel},
                "agc": {"Enable": $agcEnable},
                "aec": {"Enable": $aecEnable}
            }
        """.trimIndent()
        L.i(TAG, "3A config: $at")
        enableAudioArichmetic(at)
    }

    fun createAudioProcessorWithAnc(
        sampleRate: Int,
        channel: Int,
        ancEnable: Boolean,
        agcEnable: Boolean,
        aecEnable: Boolean,
        ancLevel: Int
    ): ThingAudioProcessorInterface? {
        // Ignores any stored audioConfig, and because ancLevel is non-null here the Level field is
        // always a number.
        if (!ancEnable && !agcEnable && !aecEnable) {
            return null
        }
        val audioProcessor = ThingAudioProcessorManager.createAudioProcessor(
            sampleRate, channel
        )
        audioProcessor.applyAudio3AConfig(
            ancEnable = ancEnable,
            agcEnable = agcEnable,
            aecEnable = aecEnable,
            ancLevel = ancLevel
        )
        return audioProcessor
    }

    /**
     * 通知切换结果
     */
    fun notifyListener(type: Int, channel: Int) {
        // Does nothing when no listener has been set.
        listener?.onChannelChanged(type, channel)
    }

    /**
     * 设置监听器
     */
    fun setListener(listener: PreferenceChannelListener) {
        // Only one listener is held; setting another replaces the previous one.
        this.listener = listener
    }

    fun release() {
        // The detector is destroyed before its reference is cleared, so the next getVoiceDetector
        // call builds and creates a new one.
        voiceDetector?.let {
            it.destroy()
        }
        voiceDetector = null
        listener = null // 移除监听器
    }
}
