/*
 * Cuts clips out of videos for the mini apps, without re-encoding: the video's tracks are copied
 * sample by sample from the sync frame at or before the start up to the end (milliseconds; an
 * end of 0 means the video's end) into a new MP4 file clip_<time>.mp4 in the output folder.
 * Answers on the caller's thread: success with (path, 0), failure with (message, code): 1 a bad
 * argument, 2 an unreadable video, 3 a file that can't be written.
 */
package unnamed

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMuxer
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoClipBean
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

class MediaTranscoding(private val appContext: Context) {
    @Volatile
    private var released = false

    fun clipVideo(
        context: Context,
        filePath: String?,
        outDir: String,
        bean: VideoClipBean,
        onSuccess: (String, Int) -> Unit,
        onFail: (String, Int) -> Unit
    ) {
        if (released) return onFail("released", BAD_ARGUMENT)
        if (filePath.isNullOrEmpty() || bean.startTime < 0 || (bean.endTime in 1..bean.startTime)) {
            return onFail("clip $filePath ${bean.startTime}..${bean.endTime}", BAD_ARGUMENT)
        }
        val dir = File(outDir)
        if (!dir.isDirectory && !dir.mkdirs()) return onFail("can't make $outDir", WRITE_FAILED)
        val out = File(dir, "clip_${System.currentTimeMillis()}.mp4")
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        try {
            extractor.setDataSource(filePath)
        } catch (e: IOException) {
            extractor.release()
            return onFail(e.message ?: "can't read $filePath", UNREADABLE)
        }
        try {
            muxer = MediaMuxer(out.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val tracks = IntArray(extractor.trackCount) { i ->
                extractor.selectTrack(i)
                muxer.addTrack(extractor.getTrackFormat(i))
            }
            muxer.start()
            val startUs = bean.startTime * 1000
            val endUs = if (bean.endTime > 0) bean.endTime * 1000 else Long.MAX_VALUE
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            val baseUs = if (extractor.sampleTime >= 0) minOf(startUs, extractor.sampleTime) else startUs
            val buffer = ByteBuffer.allocate(BUFFER_SIZE)
            val info = MediaCodec.BufferInfo()
            while (true) {
                info.size = extractor.readSampleData(buffer, 0)
                if (info.size < 0 || extractor.sampleTime > endUs) break
                info.offset = 0
                info.presentationTimeUs = maxOf(0L, extractor.sampleTime - baseUs)
                info.flags = if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0
                muxer.writeSampleData(tracks[extractor.sampleTrackIndex], buffer, info)
                extractor.advance()
            }
            muxer.stop()
            onSuccess(out.absolutePath, 0)
        } catch (e: IOException) {
            out.delete()
            onFail(e.message ?: "can't write $out", WRITE_FAILED)
        } catch (e: RuntimeException) {
            out.delete()
            onFail(e.message ?: "can't clip $filePath", UNREADABLE)
        } finally {
            extractor.release()
            try {
                muxer?.release()
            } catch (e: IllegalStateException) {
                // a muxer that never started has nothing to release
            }
        }
    }

    fun release() {
        released = true
    }

    private companion object {
        const val BAD_ARGUMENT = 1
        const val UNREADABLE = 2
        const val WRITE_FAILED = 3
        const val BUFFER_SIZE = 1 shl 20
    }
}
