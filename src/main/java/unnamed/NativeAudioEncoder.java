/*
 * Wraps a native audio encoder reached through ThingAudioEncoderJni and identified by a long
 * handle. The constructor creates the native encoder with the listener. initializeWithConfig,
 * encodeStream, stopEncode and destroy each forward to the matching native call with that handle
 * and return its int status. A handle of 0 means there is no usable encoder, so every method then
 * returns the AUDIO_CODEC_ERROR_INIT_FAILED value instead of calling native code. destroy resets
 * the handle to 0 so that later calls take that path.
 */
package unnamed;

import com.calverex.smart.audiocodec.api.ThingAudioCodecConstants;
import com.calverex.smart.audiocodec.api.ThingAudioEncodeInputConfig;
import com.calverex.smart.audiocodec.api.ThingAudioEncodeOutputConfig;
import com.calverex.smart.audiocodec.api.ThingAudioEncoderInterface;
import com.calverex.smart.audiocodec.api.ThingAudioEncoderListener;
import com.calverex.smart.audiocodec.jni.ThingAudioEncoderJni;

public class NativeAudioEncoder implements ThingAudioEncoderInterface {

    /**
     * Holds 0 while no native encoder exists, either because create returned 0 or because destroy
     * has run. Any other value is passed to every native call.
     */
    private long nativeHandle;

    /**
     * The listener given here is the one handed to the native encoder at creation.
     */
    public NativeAudioEncoder(ThingAudioEncoderListener listener) {
        this.nativeHandle = 0L;
        this.nativeHandle = ThingAudioEncoderJni.create(listener);
    }

    @Override
    public int stopEncode() {
        Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a();
        // Read once into a local so the zero check and the native call use the same value.
        long handle = nativeHandle;
        if (handle != 0) {
            return ThingAudioEncoderJni.stopEncode(handle);
        }
        // This is the same code every method returns for a zero handle, so a caller cannot tell an
        // encoder that was never created from one already destroyed.
        return ThingAudioCodecConstants.b.AUDIO_CODEC_ERROR_INIT_FAILED.value();
    }

    @Override
    public int encodeStream(byte[] audioData, int blockSize, boolean isLastData) {
        Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0);
        long handle = nativeHandle;
        if (handle != 0) {
            // audioData, blockSize and isLastData reach the native encoder unchanged, with no
            // length or range check on this side, and its status is returned as is.
            int ret = ThingAudioEncoderJni.encodeStream(handle, audioData, blockSize, isLastData);
            Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0);
            return ret;
        }
        // Returned when the handle is 0, including after destroy, so encoding after destroy never
        // reaches native code.
        int value = ThingAudioCodecConstants.b.AUDIO_CODEC_ERROR_INIT_FAILED.value();
        Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a();
        return value;
    }

    @Override
    public int initializeWithConfig(ThingAudioEncodeInputConfig inputCfg, ThingAudioEncodeOutputConfig outputCfg) {
        long handle = nativeHandle;
        if (handle != 0) {
            // inputCfg and outputCfg are forwarded as given, and the native status is returned
            // unchanged.
            int ret = ThingAudioEncoderJni.initializeWithConfig(handle, inputCfg, outputCfg);
            Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0);
            return ret;
        }
        // Without a handle, configuration is refused with the same error code used by the other
        // methods.
        int value = ThingAudioCodecConstants.b.AUDIO_CODEC_ERROR_INIT_FAILED.value();
        Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0);
        return value;
    }

    @Override
    public void setCallback(ThingAudioEncoderListener listener) {
        Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0);
    }

    @Override
    public int destroy() {
        long handle = nativeHandle;
        if (handle != 0) {
            // The native destroy status is returned to the caller, but the handle is cleared
            // whatever that status is.
            int ret = ThingAudioEncoderJni.destroy(handle);
            // Clearing the handle makes a second destroy, or any later call, return the error code
            // instead of passing a released handle to native code.
            nativeHandle = 0;
            Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a();
            return ret;
        }
        int value = ThingAudioCodecConstants.b.AUDIO_CODEC_ERROR_INIT_FAILED.value();
        Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0);
        return value;
    }
}
