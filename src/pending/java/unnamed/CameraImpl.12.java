/*
 * Implements the stop-side and camera-switch operations of ThingCameraInterface by forwarding each
 * call to a static method of ThingCameraNative, passing the nativeHandle field as the first
 * argument. Every method first asks isP2pActive(). When that is false, it returns -10000 without
 * reaching the native layer. When it is true, it logs the call and returns the native method's int
 * result unchanged. The only state the methods share is nativeHandle, which none of them assigns.
 * switchCamera adds a second gate and refuses with -10100 unless it runs on the main looper's
 * thread; the scattered Tracer calls have no results used and no branch depends on them.
 */
package unnamed;

import android.os.Looper;

import androidx.annotation.MainThread;

import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.nativeapi.ThingCameraNative;

/**
 * Final class whose methods are each a self-contained gate-then-forward; no method calls another
 * except isP2pActive(), so they can be invoked in any order without one changing what another
 * returns. Results are plain int codes rather than exceptions: -10000 and -10100 are produced
 * here, and every other value comes straight from ThingCameraNative.
 */
public final class CameraImpl implements ThingCameraInterface {

    /**
     * Log tag passed to both logging paths used in this class, ThingCameraSDKManager's ILog and
     * CameraLog. Changing it changes how every message from these methods is tagged, so log
     * filters keyed on it would stop matching.
     */
    private static final String TAG = "ThingCameraImpl";

    /**
     * Native handle handed to every ThingCameraNative call below. It starts at 0L and is public
     * and mutable, and no method here writes it. So whatever value another part of the program
     * stores is read fresh on each call. If nothing has stored one, the native methods receive 0.
     */
    public long nativeHandle = 0L;

    /**
     * Stops album-file playback. The callback is passed through to the native call as given, and
     * is only read here, by being concatenated into the debug message, so a null callback still
     * produces a log line ending in "[null]".
     */
    @Override
    public final int stopPlayAlbumFile(final ThingBaseCallback callback) {
        // The same guard opens every method in this class; its false branch is the only place the
        // -10000 result originates, so callers can treat that value as "the native layer was not
        // consulted".
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "stopPlayAlbumFile() called with: callback = [" + callback + ']');
            // Returns the native result as is; no mapping or retry is done here, so any negative
            // code from the native side reaches the caller unchanged.
            return com.calverex.smart.camera.nativeapi.ThingCameraNative.stopPlayAlbumFile(nativeHandle, callback);
        } else {
            return -10000;
        }
    }

    /**
     * Stops playback and forwards the callback untouched. Unlike stopPlayAlbumFile, the callback
     * does not appear in the log message, because CameraLog.log receives only a fixed string.
     */
    @Override
    public final int stopPlayBack(ThingBaseCallback callback) {
        // These Tracer calls run before the guard, so they execute even when the method ends up
        // returning -10000.
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        if (isP2pActive()) {
            CameraLog.log(TAG, "stopPlayBack() called");
            // Only reached after the guard passes; the native call and its result are the whole
            // effect of this method on the playback side.
            return com.calverex.smart.camera.nativeapi.ThingCameraNative.stopPlayBack(nativeHandle, callback);
        } else {
            return -10000;
        }
    }

    /**
     * Stops a playback download; same shape as stopPlayAlbumFile, with the callback printed in the
     * debug log and then handed unchanged to the native method.
     */
    @Override
    public final int stopPlayBackDownload(ThingBaseCallback callback) {
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "stopPlayBackDownload() called with: callback = [" + callback + ']');
            return com.calverex.smart.camera.nativeapi.ThingCameraNative.stopPlayBackDownload(nativeHandle, callback);
        } else {
            return -10000;
        }
    }

    /**
     * Stops cloud-data playback. Unlike the callback variants, it takes no arguments, so the only
     * input reaching the native side is nativeHandle.
     */
    @Override
    public final int stopPlayCloudData() {
        if (isP2pActive()) {
            CameraLog.log(TAG, "stopPlayCloudData() called");
            // The native result is captured in a local before the Tracer calls so that it can be
            // returned after them; none of the calls that follow touch j.
            int j = com.calverex.smart.camera.nativeapi.ThingCameraNative.stopPlayCloudData(nativeHandle);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            // Returns the value captured from the native call, regardless of the Tracer calls in
            // between.
            return j;
        } else {
            // Trace calls on the inactive path; they run only after the guard has already decided
            // that -10000 will be returned.
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            return -10000;
        }
    }

    /**
     * Stops the live preview and passes the callback through. It logs through the error level
     * rather than debug, and it includes nativeHandle in the message, so the handle in use can be
     * read from the log even in builds that filter debug output.
     */
    @Override
    public final int stopPreview(ThingBaseCallback callback) {
        if (isP2pActive()) {
            // StringBuilders.of seeds a builder with the text, and append(nativeHandle) adds the
            // long in decimal. For example, a handle of 42 yields " stopPreview 42".
            ThingCameraSDKManager.Builder().getILog().e(TAG, StringBuilders.of(" stopPreview ").append(nativeHandle).toString());
            // Native result is held in i so it survives the following trace calls, which do not
            // modify it.
            int i = com.calverex.smart.camera.nativeapi.ThingCameraNative.stopPreview(nativeHandle, callback);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            // Hands back the stopPreview native result unchanged.
            return i;
        } else {
            // Inactive path: the native stopPreview is never called, and the callback is therefore
            // never handed to the native side on this branch.
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            return -10000;
        }
    }

    /**
     * Stops local MP4 recording. Its own work begins only after the block of Tracer calls, which
     * run on every call, including calls that then return -10000.
     */
    @Override
    public final int stopRecordLocalMp4() {
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        // Same gate as elsewhere, checked only after the leading Tracer calls; moving those calls
        // after the check would make them skip the inactive case.
        if (isP2pActive()) {
            CameraLog.log(TAG, "stopRecordLocalMp4() called");
            // Passes -1 and -1 as the two extra native arguments, fixed here, so callers of this
            // method cannot choose them; any change to those values has to be made in this line.
            return com.calverex.smart.camera.nativeapi.ThingCameraNative.stopRecordLocalMp4(nativeHandle, -1, -1);
        } else {
            return -10000;
        }
    }

    /**
     * Stops sending video-talk data; takes no arguments and forwards only nativeHandle.
     */
    @Override
    public final int stopSendVideoTalkData() {
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        // The gate is evaluated only after the leading trace calls, so those calls run on both
        // outcomes.
        if (isP2pActive()) {
            CameraLog.log(TAG, "stopSendVideoTalkData() ");
            // Native result is stored before the trailing trace calls and returned after them
            // unchanged.
            int i = com.calverex.smart.camera.nativeapi.ThingCameraNative.stopSendVideoTalkData(nativeHandle);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            // Return value is exactly the native stopSendVideoTalkData result.
            return i;
        } else {
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            // Fixed inactive code, identical to every other method in this class.
            return -10000;
        }
    }

    /**
     * Stops video capture; log message is a fixed string and the native result is returned
     * directly with no intermediate local.
     */
    @Override
    public final int stopVideoCapture() {
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        // Gate follows the leading Tracer calls, as in the other no-argument stop methods.
        if (isP2pActive()) {
            CameraLog.log(TAG, "stopVideoCapture() ");
            return com.calverex.smart.camera.nativeapi.ThingCameraNative.stopVideoCapture(nativeHandle);
        } else {
            return -10000;
        }
    }

    /**
     * Stops a video message. Structure matches stopSendVideoTalkData: leading trace calls, gate, a
     * logged native call, and a result held in a local across trailing trace calls.
     */
    @Override
    public final int stopVideoMessage() {
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        if (isP2pActive()) {
            CameraLog.log(TAG, "stopVideoMessage() called");
            // Captured so the trailing trace block cannot alter what is returned.
            int i = com.calverex.smart.camera.nativeapi.ThingCameraNative.stopVideoMessage(nativeHandle);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            // Returns the native stopVideoMessage result as received.
            return i;
        } else {
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            return -10000;
        }
    }

    /**
     * Stops video talk. All of the long leading Tracer block runs before the gate, which is the
     * only decision point in the method.
     */
    @Override
    public final int stopVideoTalk() {
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        if (isP2pActive()) {
            CameraLog.log(TAG, "stopVideoTalk() ");
            // Returned directly; the native call is the last action when active.
            return com.calverex.smart.camera.nativeapi.ThingCameraNative.stopVideoTalk(nativeHandle);
        } else {
            return -10000;
        }
    }

    @Override
    @MainThread
    public final int switchCamera() {
        // Checked before the thread test, so an inactive instance returns -10000 even when called
        // off the main thread. An active instance called from a background thread gets -10100
        // instead.
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "switchCamera() ");
            // only allowed on the main thread
            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                // Distinct code from the inactive -10000, so callers can tell a wrong-thread
                // refusal apart from an inactive instance. In this branch the native switchCamera
                // is never invoked.
                return -10100;
            } else {
                // Reached only when active and on the main thread; the result is kept in e across
                // the trailing trace calls.
                int e = com.calverex.smart.camera.nativeapi.ThingCameraNative.switchCamera(nativeHandle);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                // Returns the native switchCamera result unchanged.
                return e;
            }
        } else {
            // Inactive path of switchCamera; the thread is never examined here.
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            // Same -10000 as the other methods, so a caller cannot tell from this value alone
            // which operation was refused.
            return -10000;
        }
    }

}
