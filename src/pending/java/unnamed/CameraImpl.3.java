/*
 * Each method is a thin wrapper around one ThingCameraNative call on behalf of the
 * ThingCameraInterface contract. The wrapper asks isP2pActive() once and, only when that returns
 * true, writes a debug log line, then passes the shared nativeHandle and its arguments through to
 * the native method, whose int result it hands back unchanged. When the gate is false, the method
 * never reads the handle, never logs and never calls native code, so it ends with the fixed
 * -10000. Tracer calls run on both branches, but none of their results reach a return value.
 * Methods keep no state between calls.
 */
package unnamed;

import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.nativeapi.ThingCameraNative;

// Audio, playback and AI-related control calls, forwarded to the native layer
// while a camera session exists; -10000 is returned otherwise.
public final class CameraImpl implements ThingCameraInterface {
    /**
     * The single piece of state shared by every method: it is read right after a true gate and
     * passed as the first argument of every native call. It is public and starts at 0L, and no
     * method here assigns it, so native calls get whatever value outside code last stored; set it
     * before relying on any forwarded result.
     */
    public long nativeHandle = 0L;

    /**
     * Forwards a playback image download request for the range startTime to stopTime, with the
     * encrypt flag, two path strings and a callback. The int returned is the immediate return of
     * the native call, and the callback is handed over as given, with no null check.
     */
    @Override
    public final int downloadPlaybackImageV2(int startTime, int stopTime, int encrypt, String path,
            String path2, ThingBaseCallback thingBaseCallback) {
        // The only branch point in the method. A false result skips the log and native call
        // entirely, so a closed session never reaches native code with the handle.
        if (isP2pActive()) {
            // The logger is fetched from the SDK builder on every call, and only on the active
            // path. The message labels path as the folder and path2 as the save file name. With
            // startTime 100 and stopTime 200 the text contains "startTime = [100], stopTime =
            // [200]". String concatenation also calls the callback's toString, and a null callback
            // prints as "null".
            ThingCameraSDKManager.Builder().getILog()
                    .d("ThingCameraImpl",
                    "downloadPlaybackImage() called with: startTime = [" + startTime + "], stopTime = [" + stopTime + "], folder = ["
                    + path + "], savaFilename = [" + path2 + "], callback = [" + thingBaseCallback + "], encrypt = [" + encrypt + "}");
            // The result is captured in a local before the Tracer calls that follow, so nothing
            // after this line can alter what the caller receives.
            int downloadPlaybackImageV2 = ThingCameraNative.downloadPlaybackImageV2(this.nativeHandle, startTime, stopTime, encrypt, path, path2, thingBaseCallback);
            // These calls take constant arguments and their results are dropped; the method's
            // outcome still depends only on the value already held in downloadPlaybackImageV2.
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            // Returns the native result untouched, so any error code from the native layer reaches
            // the caller as-is instead of being turned into -10000.
            return downloadPlaybackImageV2;
        }
        // Reached only when isP2pActive() returned false; nativeHandle and all arguments are
        // ignored here, including a null callback or paths.
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        // Fixed value for the inactive case, shared by every method in this class, so a caller can
        // test for -10000 in one place for all of them.
        return -10000;
    }

    /**
     * Turns the native AEC setting on or off by passing the boolean straight through. For z =
     * true, the log line reads "enableAudioAEC() called with: enable = [true]" before the native
     * call runs.
     */
    @Override
    public final int enableAudioAEC(boolean z) {
        // Evaluated before any logging, so no log entry is written when the method returns -10000.
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d("ThingCameraImpl", "enableAudioAEC() called with: enable = [" + z + "]");
            // The native return is stored first; the Tracer calls below do not read or change it.
            int enableAudioAEC = ThingCameraNative.enableAudioAEC(this.nativeHandle, z);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            // Same pass-through as the other forwarding methods: the caller gets the native
            // layer's code directly.
            return enableAudioAEC;
        }
        // Inactive branch; the enable flag is dropped and no native setting is touched.
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        // Same inactive-session value as every other method here.
        return -10000;
    }

    /**
     * AGC toggle with the same gate-log-forward shape as enableAudioAEC, except that Tracer calls
     * also run before the gate is checked.
     */
    @Override
    public final int enableAudioAGC(boolean z) {
        // These run on every call, active or not, before isP2pActive() is asked; they take no
        // input from z or the handle and cannot change which branch is taken.
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        // The single gate for this method; nothing above it depends on session state.
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d("ThingCameraImpl", "enableAudioAGC() called with: enable = [" + z + "]");
            // Forwards z unchanged, so false reaches native code as false and is not skipped as a
            // no-op.
            int enableAudioAGC = ThingCameraNative.enableAudioAGC(this.nativeHandle, z);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            // Native result returned as-is after the trailing Tracer calls.
            return enableAudioAGC;
        }
        // Only when the gate is false; no log line records that the request was dropped.
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        // Inactive result, the same as in the AEC and AGC siblings.
        return -10000;
    }

    /**
     * Forwards a single audio effect flag, isAeCEnable, to ThingCameraNative.enableAudioEffect; it
     * is a separate native entry from enableAudioAEC, AGC and NS.
     */
    @Override
    public final int enableAudioEffect(boolean isAeCEnable) {
        // Runs on every call before the gate, taking no input from the parameter or from session
        // state.
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        // Checked after the leading Tracer block, so the gate's answer reflects the moment this
        // line runs, not the moment the method was entered.
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d("ThingCameraImpl", "enableAudioEffect() called with: enable = [" + isAeCEnable + "]");
            // The boolean goes straight to native code with the handle; no caching of the previous
            // setting exists, so repeated calls with the same value are all forwarded.
            int enableAudioEffect = ThingCameraNative.enableAudioEffect(this.nativeHandle, isAeCEnable);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            // The native code is returned unchanged to the caller.
            return enableAudioEffect;
        }
        // Inactive path: no log, no native call, only Tracer calls before the fixed return.
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        // Same inactive value as the other methods.
        return -10000;
    }

    /**
     * The plainest of the wrappers: gate, log, then return the native call's result directly, with
     * no intermediate local and no Tracer calls.
     */
    @Override
    public final int enableAudioNS(boolean isAeCEnable) {
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d("ThingCameraImpl", "enableAudioNS() called with: enable = [" + isAeCEnable + "]");
            // Returning the call expression directly means the native code is the method's result
            // with no further steps after it.
            return ThingCameraNative.enableAudioNS(this.nativeHandle, isAeCEnable);
        }
        // Reached when the gate is false; the flag is ignored.
        return -10000;
    }

    /**
     * Toggles IVA through the native layer, with Tracer calls before the gate, after the native
     * call and on the inactive path.
     */
    @Override
    public final int enableIVA(boolean enableIVA) {
        // Runs before the gate on every call; it takes no input from enableIVA and does not choose
        // the branch.
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        // The single decision point: true leads to log plus native call, false to the fixed
        // return.
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d("ThingCameraImpl", "enableIVA() called with: enableIVA = [" + enableIVA + "]");
            // The result is held in enableIVAResult so it survives the trailing Tracer calls
            // unchanged.
            int enableIVAResult = ThingCameraNative.enableIVA(this.nativeHandle, enableIVA);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            // Native result passed back as-is.
            return enableIVAResult;
        }
        // Inactive branch, taken without logging or touching nativeHandle.
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        // Same inactive-session value as every method here.
        return -10000;
    }

    /**
     * Forwards an enable flag with two integers, ai_speed and ai_all_speed, to native code in the
     * same order. They are not checked for range or sign here, so for example enable = true,
     * ai_speed = 2, ai_all_speed = 4 reaches native code exactly as given.
     */
    @Override
    public final int enablePlayCloudDataAISpeed(boolean enable, int ai_speed, int ai_all_speed) {
        // Runs on every call before the gate and reads none of the three parameters.
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        // Checked only after the leading Tracer block, and decides alone whether the native call
        // happens.
        if (isP2pActive()) {
            // Logs through LogHelper rather than the SDK builder logger used by the audio methods,
            // and the message carries no argument values, so the speeds passed in do not appear in
            // the log.
            LogHelper.log("ThingCameraImpl", "enablePlayCloudDataAISpeed() called");
            // Returns the native call's result directly, with no Tracer calls after it.
            return ThingCameraNative.enablePlayCloudDataAISpeed(nativeHandle, enable, ai_speed, ai_all_speed);
        }
        // Inactive result; the speed values are discarded.
        return -10000;
    }

    /**
     * Requests audio talk parameters through native code, handing over the callback as given. The
     * int returned is only the native call's immediate result; this class neither stores the
     * callback nor reads anything back.
     */
    @Override
    public final int getAudioTalkParams(ThingBaseCallback thingBaseCallback) {
        // Gate evaluated first; on false, the callback is never passed anywhere.
        if (isP2pActive()) {
            // Uses LogHelper like enablePlayCloudDataAISpeed, and the message omits the callback.
            LogHelper.log("ThingCameraImpl", "getAudioTalkParams() called ");
            // The handle and callback go to native code together; the local keeps the return value
            // fixed across the Tracer calls below.
            int audioTalkParams = ThingCameraNative.getAudioTalkParams(nativeHandle, thingBaseCallback);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            // The native return goes straight back to the caller.
            return audioTalkParams;
        }
        // Inactive path: the callback is dropped without being invoked by this method.
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        // Same inactive value as every other method here; callers waiting on the callback for this
        // case will not be notified by this class.
        return -10000;
    }
}
