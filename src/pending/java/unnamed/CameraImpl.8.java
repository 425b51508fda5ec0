/*
 * Forwards camera setting requests from the app side to native camera code and returns or reports
 * what the native side answers. Nearly every method follows one pattern: ask isP2pActive(), and on
 * true log the request under the tag ThingCameraImpl, call a static ThingCameraNative method with
 * the shared nativeHandle and the caller's arguments, then return the native result. On false the
 * native call, the log line and any callback are skipped, and the method returns -10000 or, if it
 * is void, does nothing. setPersonSegmentModel and setRemoteOnline are the two calls that never
 * pass nativeHandle. The PaddingCalls.tick and tock calls placed before and after each body take
 * no argument from the method and never read or change the handle, the arguments or the native
 * result.
 */
package unnamed;

import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.nativeapi.ThingCameraEngineNative;
import com.calverex.smart.camera.nativeapi.ThingCameraNative;

import java.nio.ByteBuffer;

/**
 * Declared final, so no subclass can change the isP2pActive() gate or the way results are
 * forwarded. Callers reach it through ThingCameraInterface, and every method here overrides a
 * method of that interface.
 */
public final class CameraImpl implements ThingCameraInterface {
    /**
     * The single piece of state shared by all methods. It is public and mutable, and nothing in
     * this class assigns it after the initial 0L. Each handle-based native call reads whatever
     * value it holds at the moment of the call, so it has to be set from outside before the gated
     * methods are used. No lock or volatile guards it.
     */
    public long nativeHandle = 0L;

    @Override
    public final int setMute(int mute, ThingBaseCallback callback) {
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        // The gate check comes before the log line, so a skipped request leaves no trace in the
        // log either. The native setter is never reached while isP2pActive() answers false.
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d("ThingCameraImpl", "setMute() called with: mute = [" + mute + "], callback = [" + callback + "]");
            // The mute value is passed unchanged. This class checks no range, so any int reaches
            // native code and the native side decides what it accepts.
            int ret = ThingCameraNative.setMute(nativeHandle, mute);
            // Only an exact 0 counts as success. For example, a native return of 0 gives
            // onResponse("success", 0). Any other value, such as -1 or 3, gives
            // onResponse("failed", -1) or onResponse("failed", 3). The raw code goes to the
            // callback either way, so the caller can tell failure causes apart.
            if (ret == 0) {
                // The callback is dereferenced directly, so a null callback throws
                // NullPointerException here once the gate is open and the native call has already
                // run. That leaves the mute change applied but unreported.
                callback.onResponse("success", ret);
            } else {
                callback.onResponse("failed", ret);
            }
        }
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        return -10000;
    }

    @Override
    public final void setOnAppAITraceId(String traceId) {
        if (isP2pActive()) {
            // Uses CameraLog.log rather than the SDK manager's ILog used by most other methods.
            // Its message omits the trace id itself and records only that the call reached the
            // native step.
            CameraLog.log("ThingCameraImpl", "setOnAppAITraceId() called ");
            // The trace id string is handed over as given. Null or empty values are not screened
            // here, so their handling rests entirely on the native side.
            ThingCameraNative.setOnAppAITraceId(nativeHandle, traceId);
        }
    }

    @Override
    public final void setPersonSegmentEnabled(boolean enabled) {
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        // The tick and tock sequence above runs on every call, open gate or not. Only the log line
        // and native call depend on isP2pActive().
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "setPersonSegmentEnabled() enabled=" + enabled);
            // The boolean goes straight through. Calling it twice with the same value makes two
            // identical native calls, because this class keeps no record of the current setting to
            // skip repeats.
            ThingCameraNative.setPersonSegmentEnabled(nativeHandle, enabled);
        }
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
    }

    @Override
    public final int setPersonSegmentModel(ByteBuffer buffer, int size) {
        ThingCameraSDKManager.Builder().getILog()
                .d("ThingCameraImpl", "setPersonSegmentModel() buffer=" + buffer + " modelByteCount=" + size);
        // The buffer and the size travel as separate arguments. This method does not check that
        // size matches buffer.remaining() or capacity, so a mismatch reaches native code
        // unchanged.
        int ret = ThingCameraEngineNative.setPersonSegmentModel(buffer, size);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        return ret;
    }

    @Override
    public final int setPlayBackSpeed(int speed, ThingBaseCallback callback) {
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        // A closed gate skips the native call entirely, so the callback is not handed to native
        // code and will not be invoked for this request.
        if (isP2pActive()) {
            // The log line carries neither the speed nor the callback, only that the call reached
            // the native step.
            CameraLog.log("ThingCameraImpl", "setPlayBackSpeed() called");
            // The speed int is forwarded without range checks. Whatever the native method returns
            // is kept in ret and returned after the trailing tick and tock calls, which do not
            // touch it.
            int ret = ThingCameraNative.setPlayBackSpeed(nativeHandle, speed, callback);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            // This return is reached only on the open-gate path. The closed-gate path falls
            // through to the fixed -10000 below.
            return ret;
        }
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        return -10000;
    }

    @Override
    public final int setPlayCloudDataSpeed(int speedType) {
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d("ThingCameraImpl", "setPlayCloudDataSpeed() called with: speed = [" + speedType + "]");
            // speedType is forwarded unchanged along with the shared handle. No mapping or
            // validation of the speed value takes place in this class.
            return ThingCameraNative.setPlayCloudDataSpeed(nativeHandle, speedType);
        }
        return -10000;
    }

    @Override
    public final int setRemoteOnline(String deviceId) {
        if (isP2pActive()) {
            // The device id is embedded in the log text as given. A null id prints as "null" here
            // rather than failing, and is then passed on to native code as null.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "setRemoteOnline() called did=[" + deviceId + "]");
            return ThingCameraNative.setRemoteOnline(deviceId);
        }
        return -10000;
    }

    @Override
    public final int setSmartRectFeatures(String node) {
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        // The long run of tick and tock calls before this check always executes, even when the
        // gate turns out to be closed and -10000 is returned.
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d("ThingCameraImpl", "setSmartRectFeatures() called with jsonFeatures=[" + node + "]");
            // Returns the native code directly. Callers must treat any value other than -10000 as
            // the native side's own answer, because this method adds no interpretation.
            return ThingCameraNative.setSmartRectFeatures(nativeHandle, node);
        }
        return -10000;
    }

    @Override
    public final int setStickerInfo(String node) {
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl", "getP2pStatus() ");
            // nativeHandle is read at call time, so if the handle is changed from outside between
            // calls, later sticker updates go to the new handle.
            return ThingCameraNative.setStickerInfo(nativeHandle, node);
        }
        return -10000;
    }

    @Override
    public final int setVideoClarity(int clarity, ThingBaseCallback callback) {
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl", "setVideoClarity() called ");
            // clarity is forwarded as a raw int. Any translation of clarity levels happens on the
            // native side, and nothing in this class restricts the values.
            int ret = ThingCameraNative.setVideoClarity(nativeHandle, clarity, callback);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            // ret is captured before the trailing tick and tock calls and returned unchanged after
            // them. Their order relative to the native call does not alter the result.
            return ret;
        }
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        return -10000;
    }

    @Override
    public final int setVideoEnhanceEnabled(boolean enabled) {
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d("ThingCameraImpl", "setVideoEnhanceEnabled() called with: enable = [" + enabled + "]");
            // Repeated calls with the same flag are not filtered. Each call reaches native code
            // again.
            return ThingCameraNative.setVideoEnhanceEnabled(nativeHandle, enabled);
        }
        return -10000;
    }

    @Override
    public final int setVideoEnhanceParams(float sharpen, float denoising, float whiteening) {
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        // No clamping, NaN check or range check happens before the gate or the native call. Values
        // such as NaN or negative numbers reach native code unchanged whenever the gate is open.
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d("ThingCameraImpl",
                    "setVideoEnhanceParams() called with: brightness = [" + sharpen + "], contrast = [" + denoising
                    + "], saturation = [" + whiteening + "]");
            // The argument order in this native call must match the parameter order above. ret
            // holds the native status and is returned once the tick and tock calls after it
            // finish.
            int ret = ThingCameraNative.setVideoEnhanceParams(nativeHandle, sharpen, denoising, whiteening);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            return ret;
        }
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        return -10000;
    }

    @Override
    public final int setVideoMessageFileInfo(String node) {
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        // As elsewhere, the decision comes only from isP2pActive() at this moment. No earlier
        // result is cached, so a gate that closes between two calls makes the second one return
        // -10000.
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog()
                    .d("ThingCameraImpl", "setVideoMessageFileInfo() called with: fileInfo = [" + node + "]");
            // The string reference is handed to native code as is. The method keeps no copy and
            // stores nothing in a field, so it holds no state of its own between calls.
            int ret = ThingCameraNative.setVideoMessageFileInfo(nativeHandle, node);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tock(0);
            PaddingCalls.tick();
            PaddingCalls.tick();
            return ret;
        }
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        PaddingCalls.tick();
        PaddingCalls.tock(0);
        // The closed-gate path of this method always ends here. A caller comparing the result
        // against -10000 can distinguish a skipped request from a native answer only if the native
        // side never returns that same value.
        return -10000;
    }
}
