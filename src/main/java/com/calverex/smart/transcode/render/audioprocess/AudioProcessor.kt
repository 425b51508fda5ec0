/*
 * An audio processing step of the transcoder, between a decoded source and the encoder.
 */
package com.calverex.smart.transcode.render.audioprocess

interface AudioProcessor
