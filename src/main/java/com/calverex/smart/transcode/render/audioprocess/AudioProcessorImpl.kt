/*
 * The transcoder step that converts audio from the source's channel count and sample rate to the
 * target's.
 */
package com.calverex.smart.transcode.render.audioprocess

class AudioProcessorImpl(
    val sourceChannelCount: Int,
    val sourceSampleRate: Int,
    val targetChannelCount: Int,
    val targetSampleRate: Int
) : AudioProcessor
