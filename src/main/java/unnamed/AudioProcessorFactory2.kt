/*
 * Chooses audio processing between a source and a target MediaFormat. It returns a converting
 * AudioProcessorImpl when both formats declare a sample rate and a channel count and they differ
 * in either. Otherwise it returns a PassThroughAudioProcessor.
 */
package unnamed

import android.media.MediaFormat
import com.calverex.smart.transcode.render.audioprocess.AudioProcessor
import com.calverex.smart.transcode.render.audioprocess.AudioProcessorImpl

class AudioProcessorFactory2 {
    fun createProcessor(
        sourceMediaFormat: MediaFormat?,
        targetMediaFormat: MediaFormat?
    ): AudioProcessor {
        // Each key is checked before getInteger reads it. For example, 44100 Hz stereo to 48000 Hz
        // stereo converts, while equal values, a null format or a missing key fall through to
        // pass-through.
        return if (sourceMediaFormat != null && targetMediaFormat != null &&
            sourceMediaFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE) &&
            targetMediaFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE) &&
            sourceMediaFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT) &&
            targetMediaFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT) &&
            (sourceMediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE) != targetMediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE) ||
                    sourceMediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) != targetMediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT))
        ) {
            // Channel count comes before sample rate, and the source pair comes before the target
            // pair.
            AudioProcessorImpl(
                sourceMediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT),
                sourceMediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                targetMediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT),
                targetMediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            )
        } else {
            PassThroughAudioProcessor()
        }
    }
}
