package unnamed

import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.videocodec.api.ThingVideoCodecConstants.THING_PIXEL_FORMAT
import com.calverex.smart.videocodec.api.ThingVideoCodecConstants.THING_VIDEO_CODEC_ID
import com.calverex.smart.videocodec.api.ThingVideoEncoderListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaCodec

@RunWith(RobolectricTestRunner::class)
class VideoCodecTest {

    /** Video codec channel: no encoder before s; then s sets one up, Q hands the frame through it, A destroys it; after A a new s makes a new one. */
    @Test
    fun encoderIsSetUpEncodesAndIsDestroyed() {
        val plugin = VideoCodecPlugin(PluginContext(RuntimeEnvironment.getApplication(), "app1"))
        val results = mutableListOf<String>()
        val ok = { _: ThingPluginResult<*> -> results += "ok" }
        val fail = { r: ThingPluginResult<*> -> results += "${r.errorCode} ${r.errorMsg}" }
        val frame = byteArrayOf(1, 2, 3, 4)
        plugin.Q(frame, 2, 2, THING_PIXEL_FORMAT.I420, 0, ok, fail)

        ShadowMediaCodec.addEncoder("video/avc", ShadowMediaCodec.CodecConfig(64, 64) { input, output -> output.put(input) })
        val encoded = mutableListOf<List<Byte>>()
        val listener = ThingVideoEncoderListener { data, _, _ -> encoded += data.toList() }
        plugin.s(THING_VIDEO_CODEC_ID.H264, 2, 2, 15, listener, ok, fail)
        plugin.Q(frame, 2, 2, THING_PIXEL_FORMAT.I420, 40, ok, fail)
        plugin.A(ok, fail)
        assertEquals(listOf("1 Video encoder is not initialized.", "ok", "ok", "ok"), results)
        assertEquals(listOf(frame.toList()), encoded)

        // a second session: the destroyed encoder is gone, a new one is set up and encodes
        results.clear()
        plugin.Q(frame, 2, 2, THING_PIXEL_FORMAT.I420, 80, ok, fail)
        plugin.s(THING_VIDEO_CODEC_ID.H264, 2, 2, 15, listener, ok, fail)
        plugin.Q(frame, 2, 2, THING_PIXEL_FORMAT.I420, 120, ok, fail)
        plugin.A(ok, fail)
        assertEquals(listOf("1 Video encoder is not initialized.", "ok", "ok", "ok"), results)
        assertEquals(2, encoded.size)

        // the decoder likewise is gone once destroyed
        results.clear()
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(64, 64) { input, output -> output.put(input) })
        plugin.b(THING_VIDEO_CODEC_ID.H264, null, ok, fail)
        plugin.x0(ok, fail)
        plugin.g(listOf(1), 0, ok, fail)
        assertEquals(listOf("ok", "ok", "1 Video decoder is not initialized."), results)
    }
}
