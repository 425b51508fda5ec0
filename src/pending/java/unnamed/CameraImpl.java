/*
 * Wraps one native camera instance behind the ThingCameraInterface methods shown here. The
 * constructor asks ThingCameraNative to create the instance and keeps the returned handle in
 * nativeHandle. Every other method first calls isP2pActive, which reads that handle under the
 * object's lock. When the handle is 0 the method returns -10000 without touching the native side;
 * otherwise it passes the handle and its arguments to the matching ThingCameraNative call. Most
 * methods return the native result unchanged and let the native side drive their callback, while
 * cancelCloudDataDownload reports the result through the callback itself and returns 0.
 */
package unnamed;

import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.api.ThingCameraConstants;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.api.ThingCameraListener;
import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.callback.ThingFinishableCallback;
import com.calverex.smart.camera.nativeapi.ThingCameraNative;

/**
 * Holds no state besides nativeHandle, so every method depends on whatever handle the constructor
 * stored. No method shown here changes the field after construction. Each operation is gated only
 * by the zero-or-not test in isP2pActive and never checks that the handle still refers to a live
 * native object. Many methods also call Tracer.mark(0) and Tracer.tick() around their work; the
 * values those calls return are never used.
 */
public final class CameraImpl implements ThingCameraInterface {

    /**
     * Log tag shared by both logging paths below, CameraLog.log and the SDK manager's ILog, so
     * messages from this class can be filtered together.
     */
    private static final String TAG = "ThingCameraImpl";

    // Handle of the native camera instance; 0 when none exists.
    public long nativeHandle = 0L;

    /**
     * Creates the native camera eagerly, so building this object already reaches the native
     * library. The uuid, password and listener go to native code unchanged. A null type throws
     * NullPointerException on type.value() before anything is created, and the field then keeps
     * its initial 0.
     */
    public CameraImpl(final String uuid, ThingCameraConstants.P2PType type, final String password, ThingCameraListener listener) {
        // Whatever handle createSimpleCamera returns is stored as-is. If it returns 0, the object
        // still exists, but every gated method below short-circuits and returns -10000 instead of
        // calling native code.
        this.nativeHandle = ThingCameraNative.createSimpleCamera(uuid, type.value(), password, listener);
    }

    // Whether a native camera handle is present.
    public final boolean isP2pActive() {
        // The result is captured in a local so that it can be returned after the Tracer calls
        // below, outside the synchronized block.
        boolean active;
        // Only the read of nativeHandle takes the instance lock. The handle is later read again,
        // outside the lock, when each caller passes it to a native method.
        synchronized (this) {
            active = nativeHandle != 0L;
        }
        // These calls run on every check, whether the handle is present or not. Their results are
        // discarded, so the boolean already captured in active is what the method returns.
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        // True for any nonzero handle, including negative values; only exactly 0 counts as absent.
        return active;
    }

    /**
     * Cancels a native business action identified by requestId. With a handle present, the method
     * returns the native result unchanged and leaves any reply on the callback to native code.
     */
    @Override
    public final int bizActionCancel(int requestId, ThingBaseCallback callback) {
        // Without a handle, the method returns -10000 at once, the callback is never invoked, and
        // nothing is logged.
        if (!isP2pActive()) {
            return -10000;
        }
        CameraLog.log(TAG, "getP2pStatus() ");
        // The requestId and callback go to the native side as given; this method neither validates
        // the id nor checks the callback for null.
        return ThingCameraNative.bizActionCancel(nativeHandle, requestId, callback);
    }

    /**
     * Hands the newIP string and a finishable callback to the native bizActionControl. The Tracer
     * calls at the start run before the handle check, so they run even when the method ends up
     * returning -10000.
     */
    @Override
    public final int bizActionControl(final String newIP, ThingFinishableCallback callback) {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        // The gate comes after the Tracer calls, so the order is: Tracer calls, then the handle
        // check, then the log line and the native call.
        if (!isP2pActive()) {
            return -10000;
        }
        CameraLog.log(TAG, "getP2pStatus() ");
        // The native return value is the method's return value; the string is passed through
        // without a null or format check.
        return ThingCameraNative.bizActionControl(nativeHandle, newIP, callback);
    }

    /**
     * Queries the native side's skill information, with any answer expected through the callback.
     * The int result is the native return code, or -10000 when there is no handle.
     */
    @Override
    public final int bizSkillQuery(ThingBaseCallback callback) {
        // Both branches run a block of Tracer calls before returning. Without a handle the
        // callback never fires and the method returns -10000.
        if (!isP2pActive()) {
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            return -10000;
        }
        CameraLog.log(TAG, "getP2pStatus() ");
        // The native result is stored in ret before the trailing Tracer calls, so those calls
        // cannot change what the caller receives.
        int ret = ThingCameraNative.bizSkillQuery(nativeHandle, callback);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        // Returns the code obtained from ThingCameraNative.bizSkillQuery, unchanged.
        return ret;
    }

    /**
     * The only method here that calls the callback itself rather than passing it to native code.
     * The native cancel takes just the handle, and this method turns its integer result into a
     * "success" or "failed" response on the callback.
     */
    @Override
    public final int cancelCloudDataDownload(ThingBaseCallback callback) {
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        // With no handle, control skips to the trailing Tracer block and returns -10000 without
        // calling the callback. With a handle, a null callback lets the native cancel run first
        // and then throws NullPointerException at onResponse.
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "cancelCloudDataDownload() called with: callback = [" + callback + "]");
            // Only the handle goes to native code here; the callback stays on the Java side so
            // that this method can report the outcome itself.
            int ret = ThingCameraNative.cancelCloudDataDownload(nativeHandle);
            // Only a native result of exactly 0 counts as success, and every other value is
            // reported as failure with that value attached. For example, if the native call
            // returns 5, the callback gets onResponse("failed", 5).
            if (ret == 0) {
                callback.onResponse("success", ret);
            } else {
                callback.onResponse("failed", ret);
            }
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            // The method returns 0 whatever the native result was, so a caller that wants the real
            // outcome has to read it from the callback, not from this return value.
            return 0;
        }
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        // Reached only when there is no handle; the callback was never called on this path.
        return -10000;
    }

    /**
     * Takes no callback, so the int return value is the only outcome a caller sees: the native
     * result, or -10000 when there is no handle.
     */
    @Override
    public final int cancelConvertIFrameToImageForVideoMessage() {
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        // The Tracer calls above run before the gate, so they run on both paths.
        if (isP2pActive()) {
            CameraLog.log(TAG, "cancelConvertIFrameToImageForVideoMessage() called");
            // Logs through CameraLog and returns the native cancel result without changing it.
            return ThingCameraNative.cancelConvertIFrameToImageForVideoMessage(nativeHandle);
        }
        return -10000;
    }

    /**
     * Cancels an album file download on the native side. The callback is handed to native code,
     * and this method never calls it directly on either path.
     */
    @Override
    public final int cancelDownloadAlbumFile(ThingBaseCallback callback) {
        // Without a handle, a long run of Tracer calls precedes the -10000 return, and the
        // callback is not touched.
        if (!isP2pActive()) {
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            return -10000;
        }
        ThingCameraSDKManager.Builder().getILog().d(TAG, "cancelDownloadAlbumFile() called with: callback = [" + callback + "]");
        // The native result is kept in ret so that it can be returned after the trailing Tracer
        // calls.
        int ret = ThingCameraNative.cancelDownloadAlbumFile(nativeHandle, callback);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        return ret;
    }

    /**
     * Cancels album file playback and follows the same pattern as cancelDownloadAlbumFile: a gate,
     * an ILog debug line that prints the callback, the native call with the callback, and the
     * native result returned.
     */
    @Override
    public final int cancelPlayAlbumFile(ThingBaseCallback callback) {
        // Without a handle, the method returns -10000 after the Tracer calls and never calls the
        // callback.
        if (!isP2pActive()) {
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            return -10000;
        }
        ThingCameraSDKManager.Builder().getILog().d(TAG, "cancelPlayAlbumFile() called with: callback = [" + callback + "]");
        // The callback is handed to native code together with the handle, and the native return
        // value is what the method finally returns.
        int ret = ThingCameraNative.cancelPlayAlbumFile(nativeHandle, callback);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        return ret;
    }

    /**
     * Cancels a video message download. All of the leading Tracer calls run before the handle
     * check, so they run even when the method returns -10000.
     */
    @Override
    public final int cancelVideoMessageDownload(ThingBaseCallback callback) {
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        // With a handle, the method logs through ILog and then makes the native call; without one
        // it skips both.
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "cancelVideoMessageDownload() called with: callback = [" + callback + "]");
            // The native return value is returned directly, and the callback goes to native code
            // rather than being called here.
            return ThingCameraNative.cancelVideoMessageDownload(nativeHandle, callback);
        }
        return -10000;
    }

    /**
     * Sends a caller-supplied string, presumably JSON given the parameter name, to the native
     * side. This method does not parse or validate it.
     */
    @Override
    public final int configCloudDataTags(String jsonCloudDataTags) {
        // The string is concatenated into the log message, so a null value is logged as "null" and
        // then still passed to native code.
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "configCloudDataTags() called with: jsonCloudDataTags = [" + jsonCloudDataTags + "]");
            // Returns the native result unchanged, or -10000 from the line below when there is no
            // handle.
            return ThingCameraNative.configCloudDataTags(nativeHandle, jsonCloudDataTags);
        }
        return -10000;
    }
}
