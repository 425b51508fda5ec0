/*
 * The transcoder step for audio whose source and target formats match: it leaves the audio as is.
 */
package unnamed

import com.calverex.smart.transcode.render.audioprocess.AudioProcessor

class PassThroughAudioProcessor : AudioProcessor
