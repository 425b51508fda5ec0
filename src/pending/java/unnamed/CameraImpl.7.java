/*
 * Bridges the camera interface to static ThingCameraNative functions, each keyed by the long
 * nativeHandle field. Every method first checks isP2pActive(). When that is true, it logs the
 * call, forwards the handle and its arguments to the native function of the same name, and returns
 * that function's int result unchanged. When it is false, it skips the native side and returns a
 * fixed code: -10000 for every int method except setEncryptionInfo, which returns -1. Many methods
 * also make runs of Tracer.tick() and Tracer.record(0) calls, which never read or assign the value
 * the method returns.
 */
package unnamed;

import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.api.ThingCameraConstants;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.nativeapi.ThingCameraNative;

/**
 * The only per-instance state is nativeHandle, which every override reads and none writes. A new
 * override that keeps the same gate, log and forward shape, and returns -10000 when inactive, will
 * behave like its neighbours for callers that test for that code.
 */
public final class CameraImpl implements ThingCameraInterface {
    // Handle of the native camera session; calls return -10000 while it is not active
    public long nativeHandle = 0L;

    @Override
    public final int resumePlayBack() {
        // If the gate fails, no native call and no log happen; control drops to the second Tracer
        // run and the method returns -10000. For example, a caller that treats any negative value
        // as failure sees -10000 with no native side effect.
        if (isP2pActive()) {
            // Logs through CameraLog rather than the SDK manager's logger. Because it sits inside
            // the active branch, an inactive call leaves no log line from this method.
            CameraLog.log("ThingCameraImpl", "resumePlayBack() called");
            int ret = ThingCameraNative.resumePlayBack(nativeHandle);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            return ret;
        }
        // This run executes only when isP2pActive() was false, and it is followed by the fixed
        // inactive code.
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        return -10000;
    }

    @Override
    public final int resumePlayBackDownload(final ThingBaseCallback callback) {
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        // The callback reaches the native side only on this branch. When inactive, this method
        // never hands it on, so a caller waiting for it to fire gets only the -10000 return.
        if (isP2pActive()) {
            // Building the message calls callback.toString(), or inserts "null" for a null
            // callback, and Builder() is called again for every logged call. A null callback is
            // still forwarded on the next line, because nothing here rejects it.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "resumePlayBackDownload() called with: callback = [" + callback + "]");
            // The callback object is passed through as-is, and this class keeps no reference to it
            // after the call.
            int ret = ThingCameraNative.resumePlayBackDownload(nativeHandle, callback);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            return ret;
        }
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        return -10000;
    }

    @Override
    public final int resumePlayCloudData() {
        if (isP2pActive()) {
            // Logged before the native call, so the log line appears even if the native call then
            // fails.
            CameraLog.log("ThingCameraImpl", "resumePlayCloudData() called");
            int ret = ThingCameraNative.resumePlayCloudData(nativeHandle);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            return ret;
        }
        // Inactive path only: these Tracer calls run when the gate fails, and the method then
        // returns -10000 without any native call.
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        return -10000;
    }

    @Override
    public final int resumeVideoMessage() {
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        // An inactive call makes the full Tracer run above and then returns -10000 with no log
        // line.
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl", "resumeVideoMessage() called");
            return ThingCameraNative.resumeVideoMessage(nativeHandle);
        }
        return -10000;
    }

    @Override
    public final int resumeVideoMessageDownload(ThingBaseCallback callback) {
        if (!isP2pActive()) {
            return -10000;
        } else {
            // Concatenating the callback calls its toString(), or yields "null" if it is null. A
            // null callback is still forwarded.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "resumeVideoMessageDownload() called with: callback = [" + callback + "]");
            return ThingCameraNative.resumeVideoMessageDownload(nativeHandle, callback);
        }
    }

    @Override
    public final int resumeVideoTalk(final ThingBaseCallback callback) {
        if (!isP2pActive()) {
            return -10000;
        } else {
            CameraLog.log("ThingCameraImpl", "startVideoTalk() ");
            // The native return code is passed straight back. No Java-side state records that talk
            // was resumed, so repeated calls each reach the native function.
            return ThingCameraNative.resumeVideoTalk(nativeHandle, callback);
        }
    }

    @Override
    public final int sendAudioTalkData(final byte[] data, final int dataLen) {
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        // The gate is tested only after the Tracer run, so that run happens on every call. For
        // example, an inactive call still makes every one of those Tracer calls before returning
        // -10000.
        if (!isP2pActive()) return -10000;
        else return ThingCameraNative.sendAudioTalkData(nativeHandle, data, dataLen);
    }

    @Override
    public final void setAIFrameFeature(final String jsonStr) {
        if (isP2pActive()) {
            // jsonStr is embedded in full in the log message, so a long feature string produces an
            // equally long log entry.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "snapshot() called with: featureJson = [" + jsonStr + "]");
            ThingCameraNative.setAIFrameFeature(nativeHandle, jsonStr);
        }
        // These Tracer calls follow the if block rather than sitting inside it, so they run
        // whether or not the feature was forwarded.
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
    }

    @Override
    public final int setAovPlayMode(final int mode) {
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        // The Tracer run above executes on both paths; only the log and the native call depend on
        // the gate.
        if (!isP2pActive()) return -10000;
        else {
            // The mode value is logged before forwarding, so the log shows what was requested even
            // if the native call rejects it.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "setAovPlayMode() called with: mode = [" + mode + "]");
            return ThingCameraNative.setAovPlayMode(nativeHandle, mode);
        }
    }

    @Override
    public final int setAudioEffectParameters(final boolean robotized, final float trumpet, final float childish, final float bass, final float gain) {
        if (!isP2pActive()) return -10000;
        else {
            // Only the robotized flag appears in the log. The four float values are sent to the
            // native call but are not logged.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "setAudioEffectParameters() called with: robotizationSupported = [" + robotized + "]");
            return ThingCameraNative.setAudioEffectParameters(nativeHandle, robotized, trumpet, childish, bass, gain);
        }
    }

    @Override
    public final int setCameraConfig(String jsonFeatures) {
        if (isP2pActive()) {
            // The full JSON string goes into the log message before the native call.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "setCameraConfig() called with jsonFeatures=[" + jsonFeatures + "]");
            return ThingCameraNative.setCameraConfig(nativeHandle, jsonFeatures);
        } else {
            return -10000;
        }
    }

    @Override
    public final int setDeviceFeatures(final String jsonFeatures) {
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "setDeviceFeatures() called with jsonFeatures=[" + jsonFeatures + "]");
            int ret = ThingCameraNative.setDeviceFeatures(nativeHandle, jsonFeatures);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            return ret;
        }
        // Reached only when isP2pActive() is false. The native function is never called, and the
        // caller gets -10000.
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        return -10000;
    }

    @Override
    public final int setEncryptionInfo(final String json) {
        if (isP2pActive()) {
            // Unlike the other JSON setters, this log records only that the call was made, not the
            // json argument.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "setEncryptionInfo() called");
            // json is forwarded unchanged, and ret is returned after the Tracer calls without
            // being modified.
            int ret = ThingCameraNative.setEncryptionInfo(nativeHandle, json);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            return ret;
        }
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        // Inactive result for this method only; compare -10000 everywhere else in the class.
        return -1;
    }

    @Override
    public final int setGestureType(ThingCameraConstants.c gesture) {
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl", "getP2pStatus() ");
            // gesture.value() is evaluated only inside the active branch. A null gesture therefore
            // throws NullPointerException only when the session is active; when inactive, the
            // argument is never touched and -10000 is returned.
            int gestureRet = ThingCameraNative.setGestureType(nativeHandle, gesture.value());
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            // gestureRet is captured before the Tracer run and is not reassigned, so the native
            // result passes through unchanged.
            return gestureRet;
        }
        // This run executes only when the gate fails, and it is followed by the same -10000
        // inactive code used by the other int methods.
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        return -10000;
    }
}
