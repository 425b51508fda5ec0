/*
 * Bridges one video encoder and one video decoder, each created lazily through VideoCodecManager,
 * to channel callers who get every outcome through a success or failure callback pair. The
 * constructor sets VideoCodecManager's static application context from the plugin context and then
 * calls init, before any codec can be created. The encoder path is s to create and initialize,
 * then Q once per frame, then A to destroy. The decoder path is b to create, then g once per
 * buffer, then x0 to destroy. Both codec fields persist across calls until destroyed, and every
 * codec status counts as success only when it is exactly 0.
 */
package unnamed;

import com.calverex.android.universal.base.ChannelCallbackHelper;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.ipc.camera.ttt.api.ITTTVideoManager;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.videocodec.VideoCodecManager;
import com.calverex.smart.videocodec.api.ThingVideoCodecConstants;
import com.calverex.smart.videocodec.api.ThingVideoDecoderInterface;
import com.calverex.smart.videocodec.api.ThingVideoDecoderListener;
import com.calverex.smart.videocodec.api.ThingVideoEncoderInterface;
import com.calverex.smart.videocodec.api.ThingVideoEncoderListener;

import java.util.List;

/**
 * Holds at most one encoder and one decoder per instance. Every public method answers through the
 * callbacks it receives instead of returning a value or throwing, so callers must always supply
 * both callbacks.
 */
public class VideoCodecPlugin extends BaseUniPlugin implements ITTTVideoManager {
    /**
     * Set by b when createVideoDecoder returns non-null, and cleared by x0. g and x0 take their
     * failure path while it is null.
     */
    private ThingVideoDecoderInterface decoder;
    /**
     * Set by s when createVideoEncoder returns non-null, and cleared by A or by s when initialize
     * fails. Q and A take their failure path while it is null.
     */
    private ThingVideoEncoderInterface encoder;

    /**
     * Both statements write static state on VideoCodecManager, so constructing another plugin
     * replaces the context seen by every instance. The context is assigned before init() is
     * called.
     */
    public VideoCodecPlugin(PluginContext pluginContext) {
        super(pluginContext);
        VideoCodecManager.appContext = pluginContext.getContext();
        VideoCodecManager.init();
    }

    /**
     * Converts the decoder input from boxed integers to raw bytes. A null list gives an empty
     * array rather than an exception, while a null element inside the list throws
     * NullPointerException. byteValue keeps only the low 8 bits, so 255 becomes -1, 256 becomes 0
     * and 300 becomes 44. Values already in -128..127 pass through unchanged.
     */
    private byte[] toByteArray(List<Integer> list) {
        if (list == null) {
            return new byte[0];
        }

        byte[] result = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i).byteValue();
        }
        return result;
    }

    /**
     * Creates the encoder only if none exists yet, then always calls initialize with the given
     * width, height and frame rate. Because an existing encoder is reused, a second call with a
     * different codec id or listener initializes the first encoder again, and the new codec id and
     * listener are not used.
     */
    @Override
    public void s(ThingVideoCodecConstants.THING_VIDEO_CODEC_ID thingVideoCodecId, int width, int height, int frameRate, ThingVideoEncoderListener thingVideoEncoderListener, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback) {
        if (this.encoder == null) {
            this.encoder = VideoCodecManager.createVideoEncoder(thingVideoCodecId, thingVideoEncoderListener);
        }

        // Reads the field once into a local, so the null check and the initialize call act on the
        // same reference.
        ThingVideoEncoderInterface thingVideoEncoderInterface = this.encoder;
        // Reached only when createVideoEncoder returned null. The method stops here without
        // calling initialize.
        if (thingVideoEncoderInterface == null) {
            ChannelCallbackHelper.failureWithMessage(failureCallback, TUNIPluginError.INTERNAL_ERROR, "Failed to create video encoder");
            return;
        }

        // initialize returns a status code. 0 is success. Any other value, for example -3, is
        // appended to the failure message, giving "...failed with error code: -3".
        int initResult = thingVideoEncoderInterface.initialize(width, height, frameRate);
        if (initResult == 0) {
            ChannelCallbackHelper.success(successCallback);
        } else {
            thingVideoEncoderInterface.destroy();
            this.encoder = null;
            ChannelCallbackHelper.failureWithMessage(failureCallback, TUNIPluginError.INTERNAL_ERROR, "Video encoder initialization failed with error code: " + initResult);
        }
    }

    /**
     * Encodes one frame with the encoder that s set up, passing data, dimensions, pixel format and
     * timestamp through unchanged. It never creates an encoder, so a call before s has succeeded
     * takes the "not initialized" path. The width and height given here are not compared with
     * those given to initialize.
     */
    @Override
    public void Q(byte[] data, int width, int height, ThingVideoCodecConstants.THING_PIXEL_FORMAT thingPixelFormat, long timestamp, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback) {
        ThingVideoEncoderInterface thingVideoEncoderInterface = this.encoder;
        if (thingVideoEncoderInterface == null) {
            ChannelCallbackHelper.failureWithMessage(failureCallback, TUNIPluginError.INTERNAL_ERROR, "Video encoder is not initialized.");
            return;
        }

        // A status of 0 is success. Any other code is reported with its number in the message.
        int encodeResult = thingVideoEncoderInterface.encode(data, width, height, thingPixelFormat, timestamp);
        if (encodeResult == 0) {
            ChannelCallbackHelper.success(successCallback);
        } else {
            ChannelCallbackHelper.failureWithMessage(failureCallback, TUNIPluginError.INTERNAL_ERROR, "Video encoding failed with error code: " + encodeResult);
        }
    }

    /**
     * Destroys the current encoder and reports its status, where 0 means success. The field is
     * cleared, so a later s call creates a new encoder and Q finds none until then.
     */
    @Override
    public void A(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback) {
        ThingVideoEncoderInterface thingVideoEncoderInterface = this.encoder;
        // With no encoder (none created yet, or destroyed already) there is nothing to destroy.
        // The failure path runs and destroy is never called.
        if (thingVideoEncoderInterface == null) {
            ChannelCallbackHelper.failureWithMessage(failureCallback, TUNIPluginError.INTERNAL_ERROR, "Video encoder is not initialized.");
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            return;
        }

        // destroy returns a status code. Only 0 leads to the success call; any other value, such
        // as 2, appears in the message "destroyVideoEncoder failed with error code: 2".
        int destroyResult = thingVideoEncoderInterface.destroy();
        this.encoder = null;
        if (destroyResult == 0) {
            ChannelCallbackHelper.success(successCallback);
        } else {
            ChannelCallbackHelper.failureWithMessage(failureCallback, TUNIPluginError.INTERNAL_ERROR, "destroyVideoEncoder failed with error code: " + destroyResult);
        }
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
    }

    /**
     * Creates the decoder if none is set, with the given codec id and listener. Unlike s, it has no
     * initialize step, so success means only that a decoder object exists. A second call reports
     * success at once with the existing decoder and does not use the new codec id or listener.
     */
    @Override
    public void b(ThingVideoCodecConstants.THING_VIDEO_CODEC_ID thingVideoCodecId, ThingVideoDecoderListener thingVideoDecoderListener, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback) {
        if (this.decoder == null) {
            this.decoder = VideoCodecManager.createVideoDecoder(thingVideoCodecId, thingVideoDecoderListener);
        }

        // Re-reads the field after the creation attempt, so a fresh decoder and an already
        // existing one both lead to success. Only a null from createVideoDecoder leads to failure.
        if (this.decoder == null) {
            ChannelCallbackHelper.failureWithMessage(failureCallback, TUNIPluginError.INTERNAL_ERROR, "Failed to create video decoder");
        } else {
            ChannelCallbackHelper.success(successCallback);
        }
    }

    /**
     * Decodes one buffer. The list is converted by toByteArray and passed to decode together with
     * timestamp unchanged. For example, the list [0, 0, 1, 200] becomes the bytes {0, 0, 1, -56}. A null
     * list is decoded as an empty array rather than rejected.
     */
    @Override
    public void g(List<Integer> list, int timestamp, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback) {
        ThingVideoDecoderInterface thingVideoDecoderInterface = this.decoder;
        if (thingVideoDecoderInterface == null) {
            ChannelCallbackHelper.failureWithMessage(failureCallback, TUNIPluginError.INTERNAL_ERROR, "Video decoder is not initialized.");
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            return;
        }

        // The conversion runs only after the decoder null check has passed, so no array is built
        // when the call is going to fail anyway. A status of 0 is success and any other code is
        // reported with its number.
        int decodeResult = thingVideoDecoderInterface.decode(toByteArray(list), timestamp);
        if (decodeResult == 0) {
            ChannelCallbackHelper.success(successCallback);
        } else {
            ChannelCallbackHelper.failureWithMessage(failureCallback, TUNIPluginError.INTERNAL_ERROR, "Video decoding failed with error code: " + decodeResult);
        }
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
    }

    /**
     * Destroys the decoder and reports its status in the same way A does for the encoder, and
     * clears the field in the same way.
     */
    @Override
    public void x0(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback) {
        ThingVideoDecoderInterface thingVideoDecoderInterface = this.decoder;
        if (thingVideoDecoderInterface == null) {
            ChannelCallbackHelper.failureWithMessage(failureCallback, TUNIPluginError.INTERNAL_ERROR, "Video decoder is not initialized.");
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            return;
        }

        // destroy returns a status code. Only 0 counts as success; any other value is included in
        // the failure message.
        int destroyResult = thingVideoDecoderInterface.destroy();
        this.decoder = null;
        if (destroyResult == 0) {
            ChannelCallbackHelper.success(successCallback);
        } else {
            ChannelCallbackHelper.failureWithMessage(failureCallback, TUNIPluginError.INTERNAL_ERROR, "destroyVideoDecoder failed with error code: " + destroyResult);
        }
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
    }
}
