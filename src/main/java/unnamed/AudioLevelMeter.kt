/*
 * Turns one block of interleaved 16-bit little-endian PCM bytes into a level between 0 and 1,
 * using one of four reductions. computeLevel checks the input, works out how many whole frames
 * fit, and then dispatches on the algorithm. Each helper walks frames and channels in interleaved
 * order, reads samples through sampleAt, and divides by 32768 so that a full-scale amplitude maps
 * to about 1. No state is kept between calls.
 */
package unnamed

import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Computes a normalized float 0.0-1.0 audio level from a chunk of 16-bit PCM data.
 * This is a stateless utility — each call returns the level for the given data block.
 */
object AudioLevelMeter {

    /**
     * Compute normalized audio level from 16-bit PCM interleaved data.
     * @param pcmData Raw 16-bit signed little-endian PCM bytes
     * @param channels Number of audio channels
     * @param algorithm Level computation algorithm (default RMS)
     * @param headCount For HEAD_AVG_MEAN_ABSOLUTE: sample count from start of block (default 160)
     * @return Normalized level in [0f, 1f], or null if input is insufficient
     */
    fun computeLevel(
        pcmData: ByteArray?,
        channels: Int,
        algorithm: LevelAlgorithm = LevelAlgorithm.RMS,
        headCount: Int = 160
    ): Float? {
        if (pcmData == null || channels <= 0 || pcmData.size < channels * 2) return null
        // Bytes that do not complete a frame are ignored; for example, 10 bytes in stereo gives
        // 10/2/2 = 2 frames, so only the first 8 bytes are read.
        val samplesPerFrame = pcmData.size / 2 / channels
        if (samplesPerFrame <= 0) return null

        return when (algorithm) {
            LevelAlgorithm.RMS -> rms(pcmData, channels, samplesPerFrame)
            LevelAlgorithm.PEAK -> peak(pcmData, channels, samplesPerFrame)
            LevelAlgorithm.MEAN_ABSOLUTE -> meanAbsolute(pcmData, channels, samplesPerFrame)
            LevelAlgorithm.HEAD_AVG_MEAN_ABSOLUTE -> headAvgMeanAbsolute(pcmData, channels, samplesPerFrame, headCount)
        }
    }

    private fun rms(pcm: ByteArray, channels: Int, samples: Int): Float {
        var sumSquares = 0.0
        var count = 0
        for (i in 0 until samples) {
            for (ch in 0 until channels) {
                val sample = sampleAt(pcm, (i * channels + ch) * 2)
                sumSquares += sample.toDouble() * sample
                count++
            }
        }
        val mean = if (count > 0) sumSquares / count else 0.0
        // A constant sample of 16384 gives sqrt(16384²)/32768 = 0.5.
        return (sqrt(mean) / 32768.0).toFloat()
    }

    private fun peak(pcm: ByteArray, channels: Int, samples: Int): Float {
        var peak = 0
        for (i in 0 until samples) {
            for (ch in 0 until channels) {
                // A sample of -32768 has absolute value 32768, so the peak can reach exactly 1.0.
                val abs = abs(sampleAt(pcm, (i * channels + ch) * 2))
                if (abs > peak) peak = abs
            }
        }
        return (peak / 32768.0).toFloat()
    }

    private fun meanAbsolute(pcm: ByteArray, channels: Int, samples: Int): Float {
        var sum = 0.0
        var count = 0
        for (i in 0 until samples) {
            for (ch in 0 until channels) {
                sum += abs(sampleAt(pcm, (i * channels + ch) * 2))
                count++
            }
        }
        // coerceAtLeast(1) keeps the division defined if no samples were counted.
        return (sum / count.coerceAtLeast(1) / 32768.0).toFloat()
    }

    private fun headAvgMeanAbsolute(
        pcm: ByteArray,
        channels: Int,
        samples: Int,
        headCount: Int
    ): Float {
        // Number of leading samples to average, bounded by the samples in the block
        val maxSamples = minOf(headCount.coerceAtLeast(1), (samples * channels).coerceAtLeast(1))
        var sum = 0.0
        var count = 0
        for (i in 0 until samples) {
            for (ch in 0 until channels) {
                if (count >= maxSamples) break
                sum += abs(sampleAt(pcm, (i * channels + ch) * 2))
                count++
            }
            if (count >= maxSamples) break
        }
        if (count == 0) return 0f
        return (sum / count / 32768.0).toFloat()
    }

    private fun sampleAt(pcm: ByteArray, byteIndex: Int): Int {
        // An index whose two bytes do not both fit in the array reads as 0 (silence) instead of
        // throwing.
        if (byteIndex < 0 || byteIndex + 1 >= pcm.size) return 0
        val lo = pcm[byteIndex].toInt() and 0xFF
        val hi = pcm[byteIndex + 1].toInt() and 0xFF
        val sample = lo or (hi shl 8)
        // Sign-extends from bit 15, so bytes 0xFF, 0xFF give 0xFFFF, which becomes -1.
        return if (sample and 0x8000 != 0) sample or 0xFFFF0000.toInt() else sample
    }
}
