/*
 * Pulls the audio track out of a source file, converts it into a 8 kHz mono 16-bit PCM WAV temp
 * file, and hands that file to a ConvertedAudioWriter task passed to tb1.d, which receives
 * audioCallback. Extraction or conversion failures are logged and reported once through
 * resultCallback as BASEKIT_WRITE_FILE_ERROR. The steps run strictly in order: temp file, then
 * extract, then convert, then delete the intermediate PCM.
 */
package unnamed

import com.calverex.android.universal.base.ChannelCallbackUtils
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tuniipcaudiomanager.bean.AudioFileResponseBean
import kotlinx.coroutines.CoroutineScope
import java.io.File

class AudioExtractLambda(
    private val pluginContext: PluginContext,
    private val sourceFile: File,
    private val resultCallback: ITUNIChannelCallback<ThingPluginResult<Any>>,
    private val audioCallback: ITUNIChannelCallback<ThingPluginResult<AudioFileResponseBean>>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val tempDir = pluginContext.storage.tempDir
        val context = pluginContext.context

        // The millisecond timestamp in the name keeps repeated runs from reusing one temp file.
        val tempWav = TempFileHelper.createTempFile(context, "audio_extracted_${System.currentTimeMillis()}", "wav")

        val extractResult = MediaExtractor2.extractAudio(context, sourceFile)

        if (extractResult.isFailure) {
            val error = extractResult.exceptionOrNull()
            L.e("AudioManager", "videoToAudioLocal extractAudio failed  error=${error?.message}")
            ChannelCallbackUtils.sendError(
                resultCallback,
                TUNIPluginError.BASEKIT_WRITE_FILE_ERROR,
                "Audio extraction failed",
            )
            return
        }
        // A success holding null returns here without calling either callback.
        val extractedPcm = extractResult.getOrNull() ?: return

        val config =
            AudioConverter.AudioConfig(
                sampleRate = 8000,
                channels = 1,
                encoding = AudioConverter.AudioEncoding.PCM,
                bitDepth = 16,
            )

        val result = AudioConverter.convert(tempDir, extractedPcm, tempWav, config = config)

        // The intermediate PCM is deleted before the outcome is checked, so it is removed on
        // success and on failure alike.
        extractedPcm.delete()
        if (result.isSuccess) {
            val outFile = result.getOrNull() as File
            val task = ConvertedAudioWriter(
                config,
                outFile,
                audioCallback
            )
            tb1.d(g39.a(gwa.c()), null, null, task, 3, null)
        }

        // Runs only when the success branch above did not, so each conversion ends in exactly one
        // path.
        result.onFailure { error ->
            val errorMessage = error.message ?: error.javaClass.simpleName
            L.e("AudioManager", "videoToAudioLocal conversion failed: $errorMessage", error)
            ChannelCallbackUtils.sendError(
                resultCallback,
                TUNIPluginError.BASEKIT_WRITE_FILE_ERROR,
                "Audio conversion failed: $errorMessage",
            )
        }
    }
}
