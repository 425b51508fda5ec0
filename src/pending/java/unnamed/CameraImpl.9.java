/*
 * Adapts the camera interface onto static ThingCameraNative calls, and every public method follows
 * one pattern. It first asks isP2pActive(); only when that returns true does it log its arguments
 * and forward them, with this instance's nativeHandle first, to the native method of the same
 * name. When the check fails, the method returns the shared sentinel P2P_NATIVE_CODE (-10000) and
 * never reaches native code. Most methods pass the native int back to the caller unchanged. The
 * three cloud-download methods instead report the native result to their ThingProgressiveCallback
 * before returning and always return 0 on the active path. Rotation enums are turned into their
 * value() before crossing into native code, and nativeHandle is the only instance state these
 * methods read.
 */
package unnamed;

import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.api.ThingCameraConstants;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.callback.ThingProgressiveCallback;
import com.calverex.smart.camera.nativeapi.ThingCameraNative;

/**
 * Camera SDK Implement
 * */
public final class CameraImpl implements ThingCameraInterface {

    /**
     * Sentinel returned by every method whenever isP2pActive() is false. Cast to int it stays
     * -10000, because the value fits in 32 bits. The field is static and not final, so all
     * instances share it, and any reassignment changes what every instance returns from that point
     * on.
     */
    private static long P2P_NATIVE_CODE = -10000;

    /**
     * Handle passed as the first argument of every native call in this class. It starts at 0, and
     * these methods only read it and never assign it. Being public, it can be set from outside,
     * and each call forwards whatever value it holds at that moment, including 0.
     */
    public long nativeHandle = 0L;

    /**
     * Tag attached to every debug log line written through the SDK manager's logger in this class.
     */
    private static final String TAG = "ThingCameraImpl";

    /**
     * Forwards a JSON feature string to native code without parsing or checking it here. A null or
     * malformed string reaches native code as given, and string concatenation turns null into the
     * text null in the log line.
     */
    @Override
    public final int setVideoSplitInfo(String jsonFeatures) {
        // This guard opens the real work of every method. When it is false, the native layer is
        // not called at all, so nativeHandle is not used on that path.
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d(TAG, "setVideoSplitInfo() called with jsonFeatures=[" + jsonFeatures + "]");
            // The native int is returned directly, so 0 or any native error code passes to the
            // caller unchanged.
            return ThingCameraNative.setVideoSplitInfo(nativeHandle, jsonFeatures);
        }

        // Same sentinel as every other method returns on the inactive path, so callers can compare
        // any result here against -10000.
        return (int) P2P_NATIVE_CODE;
    }

    /**
     * Passes the boolean straight through to native code. Logging happens only inside the active
     * branch, so a call made while inactive leaves no log line at all.
     */
    @Override
    public final int setVideoTalkEnhanceEnabled(boolean enable) {
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d(TAG, "setVideoTalkEnhanceEnabled() called with: enable = [" + enable + "]");
            return ThingCameraNative.setVideoTalkEnhanceEnabled(nativeHandle, enable);
        }

        return (int) P2P_NATIVE_CODE;
    }

    /**
     * Forwards three floats in the order brightness, contrast, saturation. No clamping or range
     * check happens here: for example, (1.2f, 0.8f, 1.0f) is logged and passed exactly as given,
     * and NaN or negative values are not rejected.
     */
    @Override
    public final int setVideoTalkEnhanceParams(float brightness, float contrast, float saturation) {
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d(TAG, "setVideoTalkEnhanceParams() called with: brightness = [" + brightness + "], contrast = [" + contrast + "], saturation = [" + saturation + "]");
            // The native result is stored in the local code before the following calls run. Those
            // calls cannot change a local variable, so the later return always reports the native
            // outcome; keep the return of code as the last step of this branch.
            int code = ThingCameraNative.setVideoTalkEnhanceParams(nativeHandle, brightness, contrast, saturation);
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            return code;
        }
        // Calls of the same kind also run on the inactive path, just before the sentinel is
        // returned, so they execute whichever way the guard goes.
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);

        return (int) P2P_NATIVE_CODE;
    }

    /**
     * Forwards the watermark string unchanged. Unlike most methods here, the debug line written on
     * the active path does not include the argument, so the value itself never appears in the log.
     */
    @Override
    public final int setWaterMarkInfo(String waterMarkInfo) {
        if (isP2pActive()) {
            L.d(TAG, "getP2pStatus() ");
            // As in setVideoTalkEnhanceParams, the native result is captured in code first and
            // returned only after the trailing calls have run.
            int code = ThingCameraNative.setWaterMarkInfo(nativeHandle, waterMarkInfo);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            return code;
        }
        // These calls run only when the guard failed, immediately before the sentinel is returned.
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();

        return (int) P2P_NATIVE_CODE;
    }

    /**
     * The calls before the guard run on every invocation, active or not. The rotation enum is
     * resolved only inside the active branch.
     */
    @Override
    public final int snapshot(String absoluteFilePath, ThingCameraConstants.Rotation rotation) {
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d(TAG, "snapshot() called with: absoluteFilePath = [" + absoluteFilePath + "], rotation = [" + rotation + "]");
            // The four trailing -1 arguments are fixed in this overload and cannot be changed by
            // the caller. rotation.value() throws NullPointerException for a null rotation. That
            // happens after the log line has already been written with the text null, and before
            // any native call.
            return ThingCameraNative.snapshot(nativeHandle, absoluteFilePath, rotation.value(), -1, -1, -1, -1);
        }

        // Returns the sentinel without writing any log line. The calls above have still run before
        // this point.
        return (int) P2P_NATIVE_CODE;
    }

    /**
     * Forwards an extension JSON string for a snapshot with no parsing here. Its log line carries
     * the snapshot() label, the same as the plain snapshot overload, so a log search for either
     * path must use that text.
     */
    @Override
    public final int snapshotWithJson(String extJson) {
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        // As in snapshot, the guard is checked only after the leading calls, so those calls run on
        // both outcomes.
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d(TAG, "snapshot() called with: extJson = " + extJson);

            // The native result is kept in code and returned unchanged after the trailing calls.
            int code = ThingCameraNative.snapshotWithJson(nativeHandle, extJson);
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            return code;
        }
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();

        return (int) P2P_NATIVE_CODE;
    }

    /**
     * Passes sampleRate and channel to native code as plain ints with no validation. For example,
     * 16000 and 1 arrive as 16000 and 1, and zero or negative values are not rejected here. Its
     * log line uses the startRecord() label.
     */
    @Override
    public final int startAudioRecord(int sampleRate, int channel) {
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d(TAG, "startRecord() called with: sampleRate= [" + sampleRate + "] , channel= [" + channel + "]");
            // The native result is captured before the trailing calls and returned as is, so a
            // native failure code reaches the caller directly.
            int code = ThingCameraNative.startAudioRecord(nativeHandle, sampleRate, channel);
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            return code;
        }
        // This inactive-path sequence runs before the sentinel is returned, after the guard has
        // already failed.
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();

        return (int) P2P_NATIVE_CODE;
    }

    /**
     * Hands the callback to native code without invoking it, unlike the cloud-download methods,
     * which call onResponse themselves. Anything that responds to this callback can only do so
     * through the reference passed into the native call.
     */
    @Override
    public final int startAudioTalk(ThingBaseCallback callback) {
        if (isP2pActive()) {
            L.d(TAG, "startAudioTalk() called");
            // The returned code is the immediate result of the native call, not a result delivered
            // later through the callback.
            int code = ThingCameraNative.startAudioTalk(nativeHandle, callback);
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            return code;
        }
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();

        // Inactive result, with no logging and no use of the callback.
        return (int) P2P_NATIVE_CODE;
    }

    /**
     * Forwards the nine parameters to native code in their declared order, with rotation reduced
     * to rotation.value() and the callback passed through. On the active path the method always
     * returns 0. The native result is reported only through callback.onResponse, which runs
     * synchronously before this method returns.
     */
    @Override
    public final int startCloudDataDownload(long startTime,
                                            long stopTime,
                                            String jsonAuthParams,
                                            String encryptKey,
                                            String folderPath,
                                            String mp4FileName,
                                            String thumbnailName,
                                            ThingCameraConstants.Rotation rotation,
                                            final ThingProgressiveCallback callback) {
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.mark(0);
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.mark(0);
        Filler.mark(0);
        // The guard is checked only after the leading calls, so those run even when the sentinel
        // is returned.
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d(TAG, "startCloudDataDownload() called with: startTime = ["
                            + startTime + "], stopTime = ["
                            + stopTime + "], jsonAuthParams = ["
                            + jsonAuthParams + "], encryptKey = ["
                            + encryptKey + "], folderPath = ["
                            + folderPath + "], mp4FileName = ["
                            + mp4FileName + "], thumbnailName = ["
                            + thumbnailName + "], rotation = ["
                            + rotation + "], callback = ["
                            + callback + "]");

            // rotation.value() is evaluated while the arguments are being built. A null rotation
            // therefore throws NullPointerException before native code runs and before the
            // callback is touched.
            int code = ThingCameraNative.startCloudDataDownload(nativeHandle,
                                                                startTime,
                                                                 stopTime,
                                                                 jsonAuthParams,
                                                                 encryptKey,
                                                                 folderPath,
                                                                 mp4FileName,
                                                                 thumbnailName,
                    rotation.value(),
                                                                 callback);

            // Reports the outcome on the calling thread: a return of 0 gives onResponse("success",
            // 0), and anything else gives onResponse("failed", code). For example, if the native
            // code returns -3, the callback receives ("failed", -3). A null callback throws
            // NullPointerException here, after the native call has already returned.
            if(code == 0) {
                callback.onResponse("success", code);
            } else {
                callback.onResponse("failed", code);
            }
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            // Returns 0 whatever the native call returned. This return value only separates the
            // active path (0) from the inactive one (-10000); the native code is visible to the
            // caller only through the callback.
            return 0;
        }
        Filler.mark(0);

        // Inactive path: the callback is never called, so a caller that waits only on onResponse
        // hears nothing. Check for the -10000 return as well.
        return (int) P2P_NATIVE_CODE;
    }

    /**
     * Variant in which one fileInfo string replaces the start and stop times, the auth parameters
     * and the key of startCloudDataDownload. Folder, file names, rotation and callback are
     * forwarded in the same way.
     */
    @Override
    public final int startCloudDataDownloadWithFileInfo(String fileInfo,
                                                        String folderPath,
                                                        String mp4FileName,
                                                        String thumbnailName,
                                                        ThingCameraConstants.Rotation rotation,
                                                        final ThingProgressiveCallback callback) {
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d(TAG, "startCloudDataDownloadWithFileInfo() called with: fileInfo = ["
                        + fileInfo + "], folderPath = ["
                        + folderPath + "], mp4FileName = ["
                        + mp4FileName + "], thumbnailName = ["
                        + thumbnailName + "], rotation = ["
                        + rotation + "], callback = ["
                        + callback + "]");

            // Same argument handling as the time-range variant: rotation.value() throws
            // NullPointerException for a null rotation before native code runs.
            int code = ThingCameraNative.startCloudDataDownloadWithFileInfo(nativeHandle,
                    fileInfo,
                    folderPath,
                    mp4FileName,
                    thumbnailName,
                    rotation.value(),
                    callback);

            // Same synchronous reporting as the time-range variant: 0 gives ("success", 0), and
            // any other code gives ("failed", code), delivered before this method returns.
            if(code == 0) {
                callback.onResponse("success", code);
            } else {
                callback.onResponse("failed", code);
            }
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            Filler.tick();
            Filler.mark(0);
            Filler.tick();
            Filler.mark(0);
            Filler.mark(0);
            Filler.mark(0);
            Filler.tick();
            // Always 0 on the active path, so read failures from the callback, not from this
            // return value.
            return 0;
        }
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.mark(0);
        Filler.tick();
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();
        Filler.mark(0);
        Filler.tick();

        // Sentinel returned with no log line and no callback invocation.
        return (int) P2P_NATIVE_CODE;
    }

    /**
     * Variant in which every setting except the callback travels inside extJson, forwarded
     * unparsed. It keeps the same contract: the result goes to the callback synchronously, 0 is
     * returned when active and the sentinel when not. Unlike the other two variants, it makes no
     * extra calls on either path.
     */
    @Override
    public final int startCloudDataDownloadWithJson(String extJson, final ThingProgressiveCallback callback) {
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d(TAG, "startCloudDataDownloadWithJson() called with: extJson = ["
                            + extJson + "], callback = ["
                            + callback + "]");

            // No enum or conversion step comes before this call, so a null rotation cannot fail
            // here. Only a null callback can throw, at the onResponse call below.
            int code = ThingCameraNative.startCloudDataDownloadWithJson(nativeHandle, extJson, callback);
            // For example, a native return of 0 produces onResponse("success", 0), and -1 produces
            // onResponse("failed", -1), both before this method returns.
            if(code == 0) {
                callback.onResponse("success", code);
            } else {
                callback.onResponse("failed", code);
            }
            // 0 regardless of the native code, matching the other cloud-download methods.
            return 0;
        }
        // Inactive path: the callback is left untouched and the caller receives -10000.
        return (int) P2P_NATIVE_CODE;
    }


}
