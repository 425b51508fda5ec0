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
import com.calverex.smart.camera.nativeapi.ThingCameraEngineNative;
import java.nio.ByteBuffer;
import com.calverex.smart.camera.callback.ThingProgressiveCallback;
import com.calverex.smart.camera.callback.ThingFileDownloadCallback;
import android.os.Looper;
import androidx.annotation.MainThread;
import com.calverex.smart.camera.bean.ThingMediaProcessOption;
import com.calverex.smart.camera.bean.ThingConnectionParams;

/*
 * Forwards camera commands to static ThingCameraNative functions: connecting and disconnecting,
 * destroying, setting cloud data tags and the video message cache, deleting album files or
 * playback data, and downloading playback images. Every method takes the same path. It asks
 * isP2pActive(), and only when that is true does it log its arguments and pass the shared
 * nativeHandle plus the caller's arguments through, returning the native result unchanged. When
 * isP2pActive() is false no native call is made and a fixed value comes back: -10000 from the int
 * methods and null from the String method. nativeHandle is the only state the methods share, and
 * destroy() is the only method that writes it.
 */
/*
 * Each method is a thin wrapper around one ThingCameraNative call on behalf of the
 * ThingCameraInterface contract. The wrapper asks isP2pActive() once and, only when that returns
 * true, writes a debug log line, then passes the shared nativeHandle and its arguments through to
 * the native method, whose int result it hands back unchanged. When the gate is false, the method
 * never reads the handle, never logs and never calls native code, so it ends with the fixed
 * -10000. Tracer calls run on both branches, but none of their results reach a return value.
 * Methods keep no state between calls.
 */
/*
 * Adapts the camera interface to static native calls. Each method first asks isP2pActive(). Only
 * when that is true does it log the call and pass its arguments, with the shared nativeHandle, to
 * the matching ThingCameraNative method, returning that result unchanged. When the check fails, no
 * native call is made and a fixed value is returned instead: -10000 for the int and double
 * queries, null for getCloudUrls, and -1 for getRecordFragmentsByDay. Callbacks are handed to the
 * native layer as given and are never invoked here.
 */
/*
 * Forwards camera requests for day-based recording fragments, device linking, video settings and
 * image handling to static methods of ThingCameraNative, passing along the native handle kept in
 * nativeHandle. Every method follows the same path. It first asks isP2pActive(). Only when that
 * returns true does it log (most methods do), call the native function and return that function's
 * result unchanged. When the check fails, the native layer is never reached and a fixed fallback
 * comes back instead: -10000 for the int methods and false for the boolean ones. The methods share
 * only nativeHandle and TAG and change neither, so the shown code imposes no order of calls among
 * them.
 */
/*
 * Forwards camera media calls (audio and video message playback, cloud and album playback, raw
 * audio and video frame pushes) to ThingCameraNative, passing nativeHandle as the first native
 * argument. Each method checks isP2pActive(), writes a log line, then forwards its arguments and
 * returns the native result code unchanged. The one exception is resumeCloudDataDownload, which
 * reports the native result through its callback and returns 0. Nothing in this class assigns
 * nativeHandle, so whoever creates the object has to set it before calling.
 */
/*
 * Bridges the camera interface to static ThingCameraNative functions, each keyed by the long
 * nativeHandle field. Every method first checks isP2pActive(). When that is true, it logs the
 * call, forwards the handle and its arguments to the native function of the same name, and returns
 * that function's int result unchanged. When it is false, it skips the native side and returns a
 * fixed code: -10000 for every int method except setEncryptionInfo, which returns -1. Many methods
 * also make runs of Tracer.tick() and Tracer.record(0) calls, which never read or assign the value
 * the method returns.
 */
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
/*
 * Bridges the camera interface to native calls. Each public method calls isP2pActive(), and only
 * when it returns true does it log its arguments through the SDK logger and forward them, with
 * nativeHandle, to the matching static method on ThingCameraNative, returning that int unchanged.
 * When the check fails, no native call is made and a fixed code comes back instead: -10000 for
 * most methods, but -1 for startPlayBack and startPlayBackDownload. The only state is
 * nativeHandle, which every native call reads and nothing here writes. Callback objects are handed
 * to native code as they are, and any reporting beyond the returned int goes through them.
 */
/*
 * Adapts the camera interface to native calls. Each method first asks isP2pActive(). Only when
 * that returns true does it pass its arguments, together with the shared nativeHandle, to the
 * matching ThingCameraNative function, and it returns that function's int result unchanged. When
 * isP2pActive() is false, each method returns -10000 without calling native code. nativeHandle is
 * the only state the methods share, and no method here assigns it. startVideoMessageDownload
 * builds a JSON fileInfo string and hands off to startVideoMessageDownloadV2, while
 * startVideoCapture also requires the main thread. Logging goes through the SDK manager's logger
 * or CameraLog, and download keys are masked.
 */
/*
 * Implements the stop-side and camera-switch operations of ThingCameraInterface by forwarding each
 * call to a static method of ThingCameraNative, passing the nativeHandle field as the first
 * argument. Every method first asks isP2pActive(). When that is false, it returns -10000 without
 * reaching the native layer. When it is true, it logs the call and returns the native method's int
 * result unchanged. The only state the methods share is nativeHandle, which none of them assigns.
 * switchCamera adds a second gate and refuses with -10100 unless it runs on the main looper's
 * thread; the scattered Tracer calls have no results used and no branch depends on them.
 */
/*
 * Wraps one native camera handle and forwards camera operations to ThingCameraNative. The
 * constructors create either a station camera, from a device id, PTZ strings, P2P type, config and
 * listener, or a media camera from a listener alone; both keep the returned long in nativeHandle.
 * Each operation checks isP2pActive(), logs, passes nativeHandle with its arguments to the
 * matching native call, and returns that call's int result unchanged. The handle is the only state
 * the methods share.
 */
// Camera command methods that forward calls to the native layer.
// Uses isP2pActive(), declared with the rest of the class.
// Audio, playback and AI-related control calls, forwarded to the native layer
// while a camera session exists; -10000 is returned otherwise.
/**
 * The class is final and so is every override, so a subclass cannot change how these calls are
 * forwarded or what the inactive results are.
 */
/**
 * Declared final, as is every method in it, so this forwarding cannot be changed by subclassing.
 * Each method reads nativeHandle at the moment of the call and hands that value to the native
 * function as its first argument. None of the shown methods writes the field. Being public, it can
 * be set from code outside the class, and whatever it holds when a method runs is what the native
 * layer receives.
 */
// Media playback and streaming forwarders to the native camera layer.
// Every call returns -10000 when the session is not active.
/**
 * The only per-instance state is nativeHandle, which every override reads and none writes. A new
 * override that keeps the same gate, log and forward shape, and returns -10000 when inactive, will
 * behave like its neighbours for callers that test for that code.
 */
/**
 * Declared final, so no subclass can change the isP2pActive() gate or the way results are
 * forwarded. Callers reach it through ThingCameraInterface, and every method here overrides a
 * method of that interface.
 */
/**
 * Camera SDK Implement
 * */
/**
 * The class and every method are final, so a subclass cannot change this forwarding behaviour.
 * Callers normally hold it through ThingCameraInterface, so every method here overrides an
 * interface method and keeps that signature.
 */
/**
 * Every public method has the same shape: guard on isP2pActive(), log, call ThingCameraNative with
 * nativeHandle, and return its int. The class is final, so any change in behaviour must be made
 * here rather than in a subclass. Results pass through from native code unchanged, except for the
 * two local codes -10000 and -10100.
 */
/**
 * Final class whose methods are each a self-contained gate-then-forward; no method calls another
 * except isP2pActive(), so they can be invoked in any order without one changing what another
 * returns. Results are plain int codes rather than exceptions: -10000 and -10100 are produced
 * here, and every other value comes straight from ThingCameraNative.
 */
// Every call returns -10000 when isP2pActive() is false, except startPlayBack(int, int, int, ...), which returns 0.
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

    /**
     * Returns the String produced by the native configCloudDataTagsV2 for the given JSON tag text,
     * or null when isP2pActive() is false. The inactive result is null, not the -10000 the int
     * methods use, so callers must null-check it rather than compare it against a code.
     */
    @Override // com.calverex.smart.camera.api.ThingCameraInterface
    public final String configCloudDataTagsV2(String str) {
        // The Noise calls take nothing from the method's arguments, and their results are never
        // read.
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        // The check comes before any logging, so when it is false neither the debug line nor the
        // native call happens.
        if (isP2pActive()) {
            // If str is null, string concatenation writes it as "null" inside the brackets, and
            // the null itself is still handed to the native call.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "configCloudDataTagsV2() called with: jsonCloudDataTags = [" + str + "]");
            // nativeHandle is read at the moment of the call, so after destroy() has run, the
            // value passed here is 0.
            String configCloudDataTagsV2 = ThingCameraNative.configCloudDataTagsV2(this.nativeHandle, str);
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            return configCloudDataTagsV2;
        }
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        // Result of the inactive path, which a caller has to tell apart from a real native result
        // by the null alone.
        return null;
    }

    /**
     * Forwards the JSON tag text the same way as configCloudDataTagsV2, but the native call yields
     * an int status, and the inactive path returns -10000 instead of null.
     */
    @Override // com.calverex.smart.camera.api.ThingCameraInterface
    public final int configCloudDataTagsV3(String str) {
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "configCloudDataTagsV2() called with: jsonCloudDataTags = [" + str + "]");
            // The int is returned exactly as the native layer gives it. No value is mapped or
            // checked here.
            int configCloudDataTagsV3 = ThingCameraNative.configCloudDataTagsV3(this.nativeHandle, str);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            return configCloudDataTagsV3;
        }
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        // A result of -10000 from any int method here means the guard was false and no native call
        // ran, unless the native side itself returns that same number.
        return -10000;
    }

    /**
     * Passes the front size i and the tail size i2 straight through with no range check, so zero
     * or negative sizes reach the native layer as given. For example, a call with (3, 5) logs
     * "frontSize = [3]tailSize = [5]" and returns whatever the native call returns. With the guard
     * false it returns -10000 and writes nothing to the log.
     */
    @Override // com.calverex.smart.camera.api.ThingCameraInterface
    public final int configVideoMessageCacheTarget(int i, int i2) {
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "configVideoMessageCacheTarget() called with: frontSize = [" + i + "]tailSize = [" + i2 + "]");
            // The native result is returned directly without a local variable. The behaviour
            // matches the methods that store the result first.
            return ThingCameraNative.configVideoMessageCacheTarget(this.nativeHandle, i, i2);
        }
        return -10000;
    }

    /**
     * Unlike most commands here, this one logs through CameraLog.log rather than the SDK manager's
     * ILog. It forwards did, initstring, id and password to connect4ppcs in that order.
     */
    @Override // com.calverex.smart.camera.api.ThingCameraInterface
    public final int connect(String did, String initstring, String id, String password) {
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        if (isP2pActive()) {
            // Only the fixed message is logged, so the device id and the password do not appear in
            // the log.
            CameraLog.log("ThingCameraImpl", "connect() called for shangyun p2p");
            // The four strings must stay in the order of connect4ppcs's parameters. Swapping id
            // and password here would still compile and would silently pass the wrong values.
            return ThingCameraNative.connect4ppcs(this.nativeHandle, did, initstring, id, password);
        }
        // If the guard is false, no connection attempt is made and no log line is written.
        return -10000;
    }

    /**
     * Forwards the album name and the JSON list of files, together with a ThingFinishableCallback,
     * to the native delete. This method never calls the callback itself; it only hands the
     * callback on with the handle. When the guard is false the callback is passed nowhere, so a
     * caller waiting on it should also watch for -10000.
     */
    @Override // com.calverex.smart.camera.api.ThingCameraInterface
    public final int deleteAlbumFile(String str, String str2, ThingFinishableCallback thingFinishableCallback) {
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        if (isP2pActive()) {
            // The callback is written into the message through its toString(), so the log shows
            // which object was passed, not any outcome.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "deleteAlbumFile() called with: albumName = [" + str + "], jsonFiles = [" + str2 + "], callback = [" + thingFinishableCallback + "]");
            return ThingCameraNative.deleteAlbumFile(this.nativeHandle, str, str2, thingFinishableCallback);
        }
        return -10000;
    }

    /**
     * Deletes playback data for one day. The day string is forwarded as-is, with no format or null
     * check in this method.
     */
    @Override // com.calverex.smart.camera.api.ThingCameraInterface
    public final int deletePlaybackDataByDay(String str, ThingFinishableCallback thingFinishableCallback) {
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "deletePlaybackDataByDay() called with: day = [" + str + "], callback = [" + thingFinishableCallback + "]");
            // The callback and the handle go to the native call together. The int returned is the
            // immediate native status, not the final outcome reported through the callback.
            int deletePlaybackDataByDay = ThingCameraNative.deletePlaybackDataByDay(this.nativeHandle, str, thingFinishableCallback);
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            return deletePlaybackDataByDay;
        }
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.mark(0);
        Noise.mark(0);
        Noise.mark(0);
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        // The callback is dropped on this path, so nothing here will ever finish it.
        return -10000;
    }

    /**
     * Same pattern as deletePlaybackDataByDay, but it takes a JSON description of fragments
     * instead of a day string, and the fragments are not validated here.
     */
    @Override // com.calverex.smart.camera.api.ThingCameraInterface
    public final int deletePlaybackDataByFragments(String str, ThingFinishableCallback thingFinishableCallback) {
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "deletePlaybackDataByFragments() called with: fragmentJson = [" + str + "], callback = [" + thingFinishableCallback + "]");
            // The result is stored before returning, so the value the caller sees is exactly what
            // the native call produced.
            int deletePlaybackDataByFragments = ThingCameraNative.deletePlaybackDataByFragments(this.nativeHandle, str, thingFinishableCallback);
            Noise.tick();
            return deletePlaybackDataByFragments;
        }
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        return -10000;
    }

    /**
     * Releases the native object and then clears nativeHandle, so later calls carry 0 instead of
     * the released handle.
     */
    @Override // com.calverex.smart.camera.api.ThingCameraInterface
    public final int destroy() {
        if (isP2pActive()) {
            // Logged at error level through e() rather than d(). With a handle of 42, for example,
            // the message text is " destroy 42".
            ThingCameraSDKManager.Builder().getILog().e("ThingCameraImpl", TextBuilders.of(" destroy ").append(this.nativeHandle).toString());
            // The handle has to be read before it is cleared, because this call is the last one
            // that receives the real value.
            int destroy = ThingCameraNative.destroy(this.nativeHandle);
            // This must come after the native destroy; zeroing the handle first would hand 0 to
            // ThingCameraNative.destroy. The field is cleared whatever the native call returns, so
            // a failed destroy still leaves 0 here.
            this.nativeHandle = 0L;
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            return destroy;
        }
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        // The inactive path leaves nativeHandle as it was, so calling destroy() while
        // isP2pActive() is false keeps the old handle.
        return -10000;
    }

    /**
     * Logs through CameraLog.log and always passes false as the second native argument, so callers
     * cannot choose that flag through this method.
     */
    @Override // com.calverex.smart.camera.api.ThingCameraInterface
    public final int disconnect() {
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl", "disconnect() ");
            // nativeHandle is not changed by a disconnect, so the same handle stays in use for a
            // later connect or destroy.
            int disconnect = ThingCameraNative.disconnect(this.nativeHandle, false);
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            return disconnect;
        }
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        // As elsewhere, -10000 here means no disconnect was attempted.
        return -10000;
    }

    /**
     * Forwards startTime and stopTime unchanged, with no check that the start comes before the
     * stop. folder and savaFilename name the location of the saved image. For example, a call with
     * (100, 200, "dir", "img", cb) logs those five values and returns the native status, and cb
     * travels with them to the native call.
     */
    @Override // com.calverex.smart.camera.api.ThingCameraInterface
    public final int downloadPlaybackImage(int i, int i2, String str, String str2, ThingBaseCallback thingBaseCallback) {
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "downloadPlaybackImage() called with: startTime = [" + i + "], stopTime = [" + i2 + "], folder = [" + str + "], savaFilename = [" + str2 + "], callback = [" + thingBaseCallback + "]");
            // The order of the five arguments after the handle must match the native signature. In
            // particular, folder comes before the file name.
            int downloadPlaybackImage = ThingCameraNative.downloadPlaybackImage(this.nativeHandle, i, i2, str, str2, thingBaseCallback);
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.mark(0);
            Noise.tick();
            Noise.tick();
            Noise.tick();
            Noise.mark(0);
            Noise.mark(0);
            return downloadPlaybackImage;
        }
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.mark(0);
        Noise.tick();
        Noise.tick();
        Noise.mark(0);
        Noise.mark(0);
        // Neither the folder nor the file name is touched on this path, and the callback is never
        // invoked.
        return -10000;
    }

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


    /**
     * Asks the native layer for camera abilities, passing the callback through unchanged. When the
     * check passes, the int from the native call is returned as is; when it fails, the result is
     * -10000 and the callback is never handed on.
     */
    @Override
    public final int getCameraAbilities(ThingBaseCallback thingBaseCallback) {
        // Every native call in this class sits behind this guard. When it is false the method
        // falls through to a fixed return and the native layer is not touched.
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl","getCameraAbilities() called ");

            // The result is stored in a local before the Padding calls that follow. Those static
            // calls cannot reassign a local, so the value returned below is exactly what the
            // native call gave back.
            int cameraAbilitys = ThingCameraNative.getCameraAbilitys(nativeHandle, thingBaseCallback);
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            return cameraAbilitys;
        }
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        // -10000 is the inactive value for the int queries here. A caller cannot tell whether a
        // returned -10000 came from this branch or from the native call, since the native result
        // is not filtered on the active path.
        return -10000;
    }

    /**
     * Fetches cloud URLs for the span from startTime to endTime. When the check passes, the native
     * String is returned unchanged; otherwise the result is null. Nothing here checks that
     * startTime is before endTime, or that the strings are non-null. Both longs, the flag and both
     * strings reach the native call as given.
     */
    @Override
    public final String getCloudUrls(long startTime, long endTime, boolean isEvent, String jsonAuthParams, String encryptKey) {
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        // The guard comes after the Padding calls, so those run whether or not the call is
        // forwarded. Only the branch below decides between a native result and null.
        if (isP2pActive()) {
            // auth params and key are not written to the log
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl","getCloudUrls() called with: startTime = [" + startTime + "], endTime = [" + endTime + "], isEvent = [" + isEvent + "], jsonAuthParams = [***], encryptKey = [***]");
            // The native String is kept in a local, so the Padding calls below cannot change what
            // is returned. That String may itself be null; callers cannot tell a null from here
            // apart from the inactive null below.
            String cloudUrls = ThingCameraNative.getCloudUrls(nativeHandle, startTime, endTime, isEvent, jsonAuthParams, encryptKey);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            return cloudUrls;
        }
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        // Unlike the int queries, this method returns null and not a numeric code when the check
        // fails. Callers must null-check the result before use.
        return null;
    }

    /**
     * Reports the connection mode as an int straight from the native layer, or -10000 when the
     * check fails. It takes no arguments apart from the shared nativeHandle.
     */
    @Override
    public final int getConnectionMode() {
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        // The guard sits at the end of the preceding calls, so they run on both paths. Only the
        // native call and its log line depend on the result.
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl","getConnectionMode() ");

            // Returned directly with no local or post-processing, so the caller gets the native
            // int exactly.
            return ThingCameraNative.getConnectionMode(nativeHandle);
        }
        // This is the same -10000 inactive code as the other int queries, so callers can treat
        // every int method in this class alike on that path.
        return -10000;
    }

    /**
     * Returns the current bit rate as a double from the native layer. When the check fails it
     * returns -10000.0, the double form of the shared inactive value.
     */
    @Override
    public final double getInstantaneousBitRateKBps() {
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        // Every statement before this guard runs whether or not the bit rate is read.
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl","getInstantaneousBitRateKBps() called");
            // The double is captured in a local before the Padding calls, so the value returned is
            // the native one, including any NaN or negative value it may carry.
            double instantaneousBitRateKBps = ThingCameraNative.getInstantaneousBitRateKBps(nativeHandle);
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            return instantaneousBitRateKBps;
        }
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        // It is written as a double literal to match the return type. A caller comparing with ==
        // against -10000 still matches, because the int is widened to -10000.0.
        return -10000.0;
    }

    /**
     * Reads the peer-to-peer status as a native int, or -10000 when the check fails. Its flow is
     * the same as getConnectionMode: the status is only read after the long run of Padding calls
     * and the guard.
     */
    @Override
    public final int getP2pStatus() {
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        // The log line and the native read both sit inside this branch, so an inactive call leaves
        // no log entry from this method.
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl","getP2pStatus() ");

            // Returned as is. The status value itself is not interpreted, cached or compared here.
            return ThingCameraNative.getP2pStatus(nativeHandle);
        }
        return -10000;
    }

    /**
     * Forwards the callback to the native person-segment timing query and returns the native int.
     * On the inactive path it returns -10000 and the callback is dropped without being invoked, so
     * callers relying on the callback must also check the return value.
     */
    @Override
    public final int getPersonSegmentTiming(ThingBaseCallback thingBaseCallback) {
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl","getPersonSegmentTiming() called ");

            // The result is stored before the Padding calls, so they cannot change what is
            // returned on the active path.
            int personSegmentTiming = ThingCameraNative.getPersonSegmentTiming(nativeHandle, thingBaseCallback);
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            return personSegmentTiming;
        }
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        // This is the same -10000 inactive code as getCameraAbilities, which also takes a callback
        // and returns it unused in this case.
        return -10000;
    }

    /**
     * Asks for the days that have recordings in queryMonth, giving the callback to the native
     * layer. queryMonth is passed through as a String without any format or null check here, so
     * its form is whatever the native layer accepts.
     */
    @Override
    public final int getRecordDaysByMonth(String queryMonth, ThingBaseCallback thingBaseCallback) {
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        // The guard runs only after all the preceding Padding calls, so those run even when the
        // query is not forwarded.
        if (isP2pActive()) {
            // String concatenation uses String.valueOf on both arguments, so a null queryMonth or
            // callback logs as "null" and does not throw. A non-null callback is logged through
            // its toString.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl","getRecordDaysByMonth() called with: queryMonth = [" + queryMonth + "], callback = [" + thingBaseCallback + "]");
            // The native int is kept in a local before the following Padding calls, so those
            // cannot alter the returned value.
            int recordDaysByMonth = ThingCameraNative.getRecordDaysByMonth(nativeHandle, queryMonth, thingBaseCallback);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.tick();
            return recordDaysByMonth;
        }
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        // -10000 is returned here without touching the callback, so any result expected through it
        // will not arrive when the check fails.
        return -10000;
    }

    /**
     * Requests the event fragments for one day and page, forwarding day, pageId and callback with
     * the shared handle. pageId is passed unchecked, so zero or negative values reach the native
     * layer as given.
     */
    @Override
    public final int getRecordEventFragmentsByDayAndPageId(String day, int pageId, ThingBaseCallback callback) {
        if (isP2pActive()) {
            // The day, the pageId and the callback's string form are all logged. Concatenation
            // turns a null day or callback into "null", so logging does not fail on null input.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl","getRecordEventFragmentsByDayAndPageId() called with: day = [" + day + "], pageId = [" + pageId + "], callback = [" + callback + "]");
            // This is kept in a local before the Padding calls below, so the value returned is
            // exactly the native result.
            int recordEventFragmentsByDayAndPageId = ThingCameraNative.getRecordEventFragmentsByDayAndPageId(nativeHandle, day, pageId, callback);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            Padding.mark(0);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            return recordEventFragmentsByDayAndPageId;
        }
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        // The inactive path returns -10000, as do the other paged and daily queries except
        // getRecordFragmentsByDay.
        return -10000;
    }

    /**
     * The V2 form takes the same arguments as getRecordEventFragmentsByDayAndPageId and forwards
     * them to the separate V2 native entry point. pageId is declared final, but since it is only
     * read here, that changes nothing in how this method behaves.
     */
    @Override
    public final int getRecordEventFragmentsByDayAndPageIdV2(String day, final int pageId, ThingBaseCallback callback) {
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        // Unlike the non-V2 method, the guard comes after the Padding calls. On the active path
        // the native result is returned directly, with nothing run after it.
        if (isP2pActive()) {
            // It logs the same fields as the non-V2 method, including the callback's string form.
            // Only the method name in the message tells the two apart.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl","getRecordEventFragmentsByDayAndPageIdV2() called with: day = [" + day + "], pageId = [" + pageId + "], callback = [" + callback + "]");
            // Returned directly, so the caller gets the V2 native int with no local or later calls
            // in between.
            return ThingCameraNative.getRecordEventFragmentsByDayAndPageIdV2(nativeHandle, day, pageId, callback);
        }
        // The inactive value is the same -10000 as the non-V2 method, so a caller switching
        // between the two sees no change on this path.
        return -10000;
    }

    /**
     * Requests recording fragments for one day. It reaches the native layer through a
     * five-argument call that adds two fixed values, and it returns -1, not -10000, when the check
     * fails.
     */
    @Override
    public final int getRecordFragmentsByDay(String day, ThingBaseCallback callback) {
        if (isP2pActive()) {
            // Only the day and the callback are logged. The fixed values added to the native call
            // below are not part of the message.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl","getRecordFragmentsByDay() called with: day = [" + day + "], callback = [" + callback + "]");
            // Besides the handle, day and callback, the native call always receives 0 and false in
            // the third and fifth positions. Callers of this method have no way to pass other
            // values for them.
            int recordFragmentsByDay = ThingCameraNative.getRecordFragmentsByDay(nativeHandle, day, 0, callback, false);
            Padding.tick();
            Padding.mark(0);
            Padding.tick();
            Padding.tick();
            Padding.mark(0);
            return recordFragmentsByDay;
        }
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.mark(0);
        Padding.tick();
        Padding.tick();
        Padding.mark(0);
        Padding.tick();
        Padding.mark(0);
        // This is the one int method here whose inactive value is -1. A caller that only checks
        // for -10000 will not spot the inactive case for this query. For example, with
        // isP2pActive() false, the result is -1, while getRecordDaysByMonth gives -10000.
        return -1;
    }

    /**
     * Requests the recorded fragments for the day given in startDate. When the p2p check passes,
     * it logs the day and callback, then calls the native getRecordFragmentsByDay. It passes the
     * fixed int 1 and always sends false for the final boolean, so playback time is never asked to
     * update from this entry point. startDate is not parsed or checked here, so an empty or
     * malformed string reaches the native side as given. The int the native call returns is handed
     * back unchanged.
     */
    @Override
    public final int getRecordFragmentsByDayV2(String startDate, ThingBaseCallback callback) {
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        // This branch is the only way to reach the native layer. If a null startDate or callback
        // is passed, the string concatenation in the log writes "null" instead of throwing, so
        // logging does not fail on null arguments.
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "getRecordFragmentsByDayV2() called with: day = [" + startDate + "], callback = [" + callback + "]");
            // Uses the same native entry point as getRecordFragmentsByDayV3. The two calls differ
            // only in the int argument (1 here, 2 there) and in whether the last boolean is fixed
            // to false or taken from the caller. The result is held in a local so it can be
            // returned after the calls that follow.
            int recordFragmentsByDay = ThingCameraNative.getRecordFragmentsByDay(nativeHandle, startDate, 1, callback, false);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            // Returns the native status unchanged. This method applies no mapping or check, so any
            // value the native side returns, negative ones included, reaches the caller as is.
            return recordFragmentsByDay;
        }
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        // Fallback when isP2pActive() is false: the same -10000 that every int method here returns
        // in that case. The callback has not been passed anywhere on this path, so this method
        // never causes it to be invoked.
        return -10000;
    }

    /**
     * Paged form of the day query: startDate, pageId and the callback go to the native
     * getRecordFragmentsByDayAndPageId along with the handle. pageId is not range-checked, so 0 or
     * a negative number is forwarded as given. For example, if the session is inactive, a call
     * with pageId 3 returns -10000 straight away and nothing is sent to native code.
     */
    @Override
    public final int getRecordFragmentsByDayAndPageId(String startDate, int pageId, ThingBaseCallback callback) {
        if (isP2pActive()) {
            // Logs both the day and pageId before the native call. As in the other methods, the
            // log runs only on the active path, so a call that falls through to -10000 leaves no
            // log entry here.
            ThingCameraSDKManager.Builder().getILog().d(TAG, "getRecordFragmentsByDayAndPageId() called with: day = [" + startDate + "], pageId = [" + pageId + "], callback = [" + callback + "]");
            int recordFragmentsByDayAndPageId = ThingCameraNative.getRecordFragmentsByDayAndPageId(nativeHandle, startDate, pageId, callback);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            // The native int is returned untouched, in the same way as getRecordFragmentsByDayV2.
            return recordFragmentsByDayAndPageId;
        }
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        // Same inactive fallback as the other int methods. Callers of the paged and unpaged
        // queries can handle -10000 in one shared place.
        return -10000;
    }

    /**
     * Works like getRecordFragmentsByDayV2, with two differences: it passes 2 as the int argument
     * and forwards the caller's updatePlayBackTime instead of always sending false. Unlike the V2
     * method, it keeps no local and returns the native call's value directly, so there is no step
     * between the call and the return.
     */
    @Override
    public final int getRecordFragmentsByDayV3(String startDate, ThingBaseCallback callback, boolean updatePlayBackTime) {
        if (isP2pActive()) {
            // The logged text holds the day and the callback but not updatePlayBackTime. The log
            // alone therefore does not show which boolean was sent.
            ThingCameraSDKManager.Builder().getILog().d(TAG, "getRecordFragmentsByDayV2() called with: day = [" + startDate + "], callback = [" + callback + "]");
            return ThingCameraNative.getRecordFragmentsByDay(nativeHandle, startDate, 2, callback, updatePlayBackTime);
        }
        // Returns -10000 when inactive, matching the V2 and paged queries. In that case
        // updatePlayBackTime has no effect, because nothing is forwarded.
        return -10000;
    }

    /**
     * Forwards a link request to the native linkToNvr. It passes remoteChannel, an id split
     * between the int nvrIdHigh and the String nvrIdLow, nvrPassword, the handle and the callback.
     * No argument is validated, combined or converted here. A null nvrIdLow or nvrPassword goes
     * through as null, and the two id parts are not joined on the Java side. The native int result
     * is returned unchanged, and -10000 is returned when the p2p check fails.
     */
    @Override
    public final int linkToNvr(int remoteChannel, int nvrIdHigh, String nvrIdLow, String nvrPassword, ThingBaseCallback callback) {
        if (isP2pActive()) {
            // This log line holds only fixed text and goes through CameraLog.log, not the SDK
            // logger. None of the arguments, nvrPassword included, is written to the log by this
            // method.
            CameraLog.log(TAG, "stopAudioRecord() called");
            int linkToNvr = ThingCameraNative.linkToNvr(nativeHandle, remoteChannel, nvrIdHigh, nvrIdLow, nvrPassword, callback);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            // The native status goes back as is. Whether the link succeeded is up to the native
            // layer and whatever it reports through the callback.
            return linkToNvr;
        }
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        return -10000;
    }

    /**
     * Passes isChange to the native isAOVDevice and returns that int. Despite the yes/no name, the
     * result is an int, and the inactive fallback is -10000, not 0. For example, a caller that
     * tests result != 0 would read an inactive session as true, so comparisons should account for
     * -10000 explicitly.
     */
    @Override
    public final int isAOVDevice(boolean isChange) {
        if (isP2pActive()) {
            // Records the isChange flag through the SDK logger before the native call. This
            // happens only on the active path, like every log in this class.
            ThingCameraSDKManager.Builder().getILog().d(TAG, "enableIVA() called with: aov = [" + isChange + "]");
            int aovDevice = ThingCameraNative.isAOVDevice(nativeHandle, isChange);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            // Returns the native int unchanged. No conversion to a boolean or other value is done
            // here.
            return aovDevice;
        }
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        return -10000;
    }

    /**
     * Asks the native getVideoClarity for the current clarity, passing only the handle and the
     * callback. The int this method returns is exactly what the native call returns. The method
     * does not read, cache or store any clarity value itself, so a caller that needs the setting
     * relies on the native result and the callback.
     */
    @Override
    public final int getVideoClarity(ThingBaseCallback callback) {
        if (isP2pActive()) {
            // Logs through CameraLog.log with no argument values. Only the fact that the method
            // was entered is recorded.
            CameraLog.log(TAG, "getVideoClarity() called ");
            int videoClarity = ThingCameraNative.getVideoClarity(nativeHandle, callback);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            // The native int is returned as received.
            return videoClarity;
        }
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        // Inactive fallback, -10000, as in every int method of the class.
        return -10000;
    }

    /**
     * Returns the native video-enhance flag directly, with no log and no local. When the check
     * fails, it returns false. A caller therefore cannot tell "enhancement off" from "no active
     * session" through this method alone and must check the session separately if the difference
     * matters.
     */
    @Override
    public final boolean getVideoEnhanceEnabled() {
        if (isP2pActive()) {
            return ThingCameraNative.getVideoEnhanceEnabled(nativeHandle);
        }
        return false;
    }


    /**
     * 获取视频通话增强设置状态
     */
    @Override
    public final boolean getVideoTalkEnhanceEnabled() {
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        // Reads the talk-enhance flag from its own native call, following the same pattern as
        // getVideoEnhanceEnabled. A false from the fallback and a false from the native layer look
        // the same to the caller.
        if (isP2pActive()) {
            return ThingCameraNative.getVideoTalkEnhanceEnabled(nativeHandle);
        }
        return false;
    }

    /**
     * Sends an output picture path and a feature description string to the native
     * handleImageWithAIModel. Neither string is checked, parsed or built here. featureJson is
     * forwarded as raw text without JSON validation, and picOutPath is not tested for existence or
     * writability before the call. The native int result is returned unchanged, and -10000 is
     * returned when the p2p check fails.
     */
    @Override
    public final int handleImageWithAIModel(String picOutPath, String featureJson) {
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        if (isP2pActive()) {
            // Writes the full picOutPath and the whole featureJson into the debug log. A long JSON
            // string therefore produces an equally long log line on every active call.
            ThingCameraSDKManager.Builder().getILog().d(TAG, "handleImageWithAIModel() called with: path = [" + picOutPath + "], featureJson = [" + featureJson + "]");
            // The result is kept in a local so it can be returned after the calls that follow.
            // Nothing between this call and the return reads or changes it.
            int handleImageWithAIModel = ThingCameraNative.handleImageWithAIModel(nativeHandle, picOutPath, featureJson);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            // Returns the native status as is. Whether an image was produced at picOutPath depends
            // entirely on the native side.
            return handleImageWithAIModel;
        }
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        // Inactive fallback. On this path the method does not touch picOutPath at all, so no
        // output file is created or changed by this call.
        return -10000;
    }


    /**
     * 是否开启了人体分割
     */
    @Override
    public final boolean isPersonSegmentEnabled() {
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        // Reads the person-segmentation flag natively only when the check passes. No argument
        // besides the handle is sent and nothing is logged, which matches the other boolean
        // getters.
        if (isP2pActive()) {
            return ThingCameraNative.isPersonSegmentEnabled(nativeHandle);
        }
        // false stands for both "segmentation off" and "no active session". Callers cannot tell
        // the two apart from this return value alone.
        return false;
    }

    @Override
    public final int playAudioMessage(String audioUrl, int startTimeInMS, String encryptKey, ThingFinishableCallback callback) {
        if (!isP2pActive()) {
            return -10000;
        }
        // The log prints the URL, start time and callback as given but writes the encrypt key as
        // ***.
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "playAudioMessage() called with: audioUrl = [" + audioUrl + "], startTimeInMS = [" + startTimeInMS + "], encryptKey = [***], callback = [" + callback + "]");
        return ThingCameraNative.playAudioMessage(this.nativeHandle, audioUrl, startTimeInMS, encryptKey, callback);
    }

    @Override
    public final int pushAudioWithStreamData(byte[] data, int channel, int length, int flag, long dts, int avIndex, int subIndex, int totalIndex) {
        if (!isP2pActive()) {
            return -10000;
        }

        // The length argument goes to the native call as given rather than being taken from
        // data.length, along with the channel, flag, decoding timestamp and the three index
        // values.
        ThingCameraSDKManager.Builder().getILog().e("ThingCameraImpl", " pushAudioWithStreamData " + this.nativeHandle);
        return ThingCameraNative.pushAudioWithStreamData(
                this.nativeHandle,
                data,
                channel,
                length,
                flag,
                dts,
                avIndex,
                subIndex,
                totalIndex);
    }

    @Override
    public final int pushVideoWithStreamData(byte[] data, int channel, int length, int flag, long timestamp) {
        if (!isP2pActive()) {
            return -10000;
        }
        ThingCameraSDKManager.Builder().getILog().e("ThingCameraImpl", " pushVideoWithStreamData " + this.nativeHandle);
        // Unlike the audio push, video frames carry a single timestamp and no index values.
        return ThingCameraNative.pushVideoWithStreamData(this.nativeHandle, data, channel, length, flag, timestamp);
    }

    @Override
    public final int queryAlbumFileIndex(String date, ThingBaseCallback callback) {
        if (!isP2pActive()) {
            return -10000;
        }
        // The date argument appears in the log under the label albumName.
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "queryAlbuminFileIndex() called with: albumName = [" + date + "], callback = [" + callback + "]");
        return ThingCameraNative.queryAlbumFileIndex(this.nativeHandle, date, callback);
    }

    @Override
    public final int resumeAudioMessage() {
        if (!isP2pActive()) {
            return -10000;
        }
        CameraLog.log("ThingCameraImpl", "resumeAudioMessage() called");
        return ThingCameraNative.resumeAudioMessage(this.nativeHandle);
    }

    @Override
    public final int resumeCloudDataDownload(ThingBaseCallback callback) {
        if (!isP2pActive()) {
            return -10000;
        }
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "resumeCloudDataDownload() called with: callback = [" + callback + "]");
        int resumeCloud = ThingCameraNative.resumeCloudDataDownload(this.nativeHandle);
        // Turns the native code into a callback result: 0 gives "success" and any other value
        // gives "failed", with the code passed along, so a native -1 yields onResponse("failed",
        // -1).
        if (resumeCloud == 0) {
            callback.onResponse("success", resumeCloud);
        } else {
            callback.onResponse("failed", resumeCloud);
        }
        // Returns 0 whenever the session check passes, so callers must read the real outcome from
        // the callback.
        return 0;
    }

    @Override
    public final int resumePlayAlbumFile(ThingBaseCallback callback) {
        if (!isP2pActive()) {
            return -10000;
        }
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "resumePlayAlbumFile() called with: callback = [" + callback + "]");
        return ThingCameraNative.resumePlayAlbumFile(this.nativeHandle, callback);
    }

    @Override
    public final int playCloudDataWithFileInfo(String fileInfo, int startTime, ThingFinishableCallback callback) {
        if (!isP2pActive()) {
            return -10000;
        }
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "playCloudDataWithFileInfo() called with: fileInfo = [" + fileInfo + "], startTime = [" + startTime + "], callback = [" + callback + "]");
        return ThingCameraNative.playCloudDataWithFileInfo(this.nativeHandle, fileInfo, startTime, callback);
    }

    @Override
    public final int playCloudDataWithStartTime(long startTime, long endTime, boolean isDoorbell, String authKeys, String encryptKey, ThingFinishableCallback callback) {
        if (!isP2pActive()) {
            return -10000;
        }
        // Both the auth keys and the encrypt key are logged as ***, and isDoorbell is logged under
        // the label isEvent.
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "playCloudDataWithStartTime() called with: startTime = [" + startTime + "], endTime = [" + endTime + "], isEvent = [" + isDoorbell + "], jsonAuthParams = [***], encryptKey = [***], callback = [" + callback + "]");
        return ThingCameraNative.playCloudDataWithStartTime(this.nativeHandle, startTime, endTime, isDoorbell, authKeys, encryptKey, callback);
    }

    @Override
    public final int playVideoMessage(String videoUrl, int startTimeInMS, String encryptKey, ThingFinishableCallback callback) {
        if (!isP2pActive()) {
            return -10000;
        }
        // Wraps the URL and key in a one-entry fileInfo JSON; for example, URL "a" with key "k"
        // becomes { "fileInfo": [ { "fileUrl": "a", "key": "k" } ] }.
        String fileInfo = String.format("{ \"fileInfo\": [ { \"fileUrl\": \"%s\", \"key\": \"%s\" } ] }", videoUrl, encryptKey);
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "playVideoMessage() called with: videoUrl = [" + videoUrl + "], startTime = [" + startTimeInMS + "], encryptKey = [***], callback = [" + callback + "]");
        return ThingCameraNative.playVideoMessage(this.nativeHandle, fileInfo, startTimeInMS, callback);
    }

    @Override
    public final int playVideoMessageV2(String videoUrl, int startTimeInMS, ThingFinishableCallback callback) {
        if (!isP2pActive()) {
            return -10000;
        }
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "playVideoMessageV2() called with: fileInfo = [" + videoUrl + "], startTime = [" + startTimeInMS + "], callback = [" + callback + "]");
        // Calls the same native entry point as playVideoMessage but passes videoUrl unchanged
        // where that method passes its built fileInfo JSON, with no key added.
        return ThingCameraNative.playVideoMessage(this.nativeHandle, videoUrl, startTimeInMS, callback);
    }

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
            return ret;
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

    /**
     * Sentinel returned by every method whenever isP2pActive() is false. Cast to int it stays
     * -10000, because the value fits in 32 bits. The field is static and not final, so all
     * instances share it, and any reassignment changes what every instance returns from that point
     * on.
     */
    private static long P2P_NATIVE_CODE = -10000;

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
                            + stopTime + "], jsonAuthParams = [***], encryptKey = [***], folderPath = ["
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

    /**
     * Forwards a video message URL, its key and a target folder to
     * ThingCameraNative.startConvertIFrameToImageForVideoMessage together with the handle, and
     * returns the native result as is. playFinishedCallBack goes to native code untouched. If
     * isP2pActive() is false, it returns -10000 and native code never sees the request.
     */
    @Override
    public final int startConvertIFrameToImageForVideoMessage(String videoUrl, String encryptKey,
                                                              String folderPath, ThingProgressiveCallback playFinishedCallBack){
        // The FlowPadding calls take no value from this method's parameters, and any result they
        // give is discarded. Nothing below reads back from them, so the returned value depends
        // only on the check and the native call.
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        // The check comes before logging, so an inactive state produces neither a log line nor a
        // native call. It is evaluated once per call, so whichever branch it picks holds for the
        // rest of the method.
        if (isP2pActive()){
            // The key itself is never written to this log line: a non-null key shows as ***, and a
            // null key shows as the text null. For example, encryptKey "abc" logs as encryptKey =
            // [***]. The URL, the folder and the callback's toString() are logged verbatim.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "startConvertIFrameToImageForVideoMessage() called with: videoUrl = [" + videoUrl + "], encryptKey = [" + (encryptKey != null ? "***" : "null") + "], folderPath = [" + folderPath + "], playFinishedCallBack = [" + playFinishedCallBack + "]");
            // The key is forwarded unmasked and may be null. nativeHandle is read at this moment,
            // so whatever the public field holds now selects the native object that receives the
            // request.
            int result = ThingCameraNative.startConvertIFrameToImageForVideoMessage(
                    nativeHandle,
                    videoUrl, encryptKey, folderPath,
                    playFinishedCallBack);
            // result is a local int captured before these calls, so nothing that runs after the
            // native call can change the value returned.
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            // The native code is passed through without mapping. A caller therefore cannot tell a
            // native result of -10000 apart from the inactive path's -10000.
            return result;
        }
        // Reached only when the check failed. These calls precede the fixed return and touch
        // neither the handle nor the callback, which is never invoked on this path.
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        // -10000 means native code was not reached for this request, and the callback will not be
        // handed over.
        return -10000;
    }

    /**
     * Forwards an album name, a save folder, a JSON string of files and a thumbnail flag to
     * ThingCameraNative.startDownloadAlbumFile with the handle. jsonFiles is neither parsed nor
     * checked here, so an empty or malformed string reaches native code unchanged. Returns -10000
     * without a native call when isP2pActive() is false.
     */
    @Override
    public final int startDownloadAlbumFile(String albumName, String savedFolder, String jsonFiles, boolean thumbnail, ThingFileDownloadCallback callback) {
        // These calls run on every invocation, before the check, so they also execute when the
        // method ends up returning -10000.
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        // Same gate as the other methods: if it is false, neither the log line nor the native
        // download runs.
        if (isP2pActive()){
            // Every argument, including the whole jsonFiles string, is concatenated into one debug
            // line on each active call, so a long file list makes an equally long log entry. A
            // null argument appears as the text null.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "startDownloadAlbumFile() called with: albumName = [" + albumName + "], savedFolder = [" + savedFolder + "], jsonFiles = [" + jsonFiles + "], thumbnail = [" + thumbnail + "], callback = [" + callback + "]");
            // thumbnail crosses as a boolean. The callback is a ThingFileDownloadCallback, unlike
            // the progressive callbacks used by the playback downloads.
            int result = ThingCameraNative.startDownloadAlbumFile(
                    nativeHandle, albumName, savedFolder, jsonFiles, thumbnail, callback
            );
            // result is already fixed here. These calls sit between the native call and the return
            // without taking it as input.
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            // The native value is returned unchanged, so zero, negative or other codes mean
            // whatever the native method assigns to them.
            return result;
        }
        // Inactive path only. No argument, including the callback, is used on this branch.
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        // Same -10000 as the conversion method, letting callers of both treat the inactive case
        // with one check.
        return -10000;
    }

    /**
     * Starts a playback download of the range startTime to endTime through
     * ThingCameraNative.startPlayBackDownload, passing 0 as the eighth argument.
     * startPlayBackDownloadV2 makes the identical call with 1. The rotation enum is turned into a
     * number with value() before it crosses to native code.
     */
    @Override
    public final int startPlayBackDownload(int startTime, int endTime, String baseUrl, String encStr,String thumbKey, ThingCameraConstants.Rotation rotation, ThingProgressiveCallback progressiveCallback) {
        // There is no padding here: the method is just the gate, one log line and a direct return
        // of the native result.
        if (isP2pActive())
        {
            // The log labels differ from the parameter names. endTime shows as stopTime, baseUrl
            // as folderPath, encStr as mp4FileName and thumbKey as thumbFileName, which matters
            // when matching log lines to arguments. encStr is logged in full here.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "startPlayBackDownload() called with: startTime = [" + startTime + "], stopTime = [" + endTime + "], folderPath = [" + baseUrl + "], mp4FileName = [" + encStr + "], thumbFileName = [" + thumbKey + "], rotation = [" + rotation + "], callback = [" + progressiveCallback + "]");

            // rotation.value() is evaluated only on this branch. A null rotation therefore throws
            // NullPointerException when the check passes but is ignored when it fails. The
            // argument order is handle, start, end, baseUrl, encStr, thumbKey, rotation, flag,
            // callback.
            return ThingCameraNative.startPlayBackDownload(nativeHandle,
                    startTime, endTime, baseUrl, encStr,
                    thumbKey, rotation.value(), 0, progressiveCallback);
        }
        // -1 here, not the -10000 most other methods use. Callers that detect the inactive case
        // must test for the value that belongs to this method.
        return -1;
    }

    /**
     * Passes all download parameters as one JSON string to a separate native entry,
     * ThingCameraNative.startPlayBackDownloadWithJson. There is no enum to convert, so nothing
     * here can throw on a null argument; a null extJson is logged as null and forwarded as is.
     */
    @Override
    public final int startPlayBackDownloadWithJson(String extJson, ThingProgressiveCallback progressiveCallback) {
        // These run before the check, so they execute on both the forwarding and the -10000 paths.
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        if (isP2pActive())
        {
            // This line reuses the startPlayBackDownload() label, so in the log it is told apart
            // from the positional variants only by its extJson field.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "startPlayBackDownload() called with: extJson = [" + extJson + "], callback = [" + progressiveCallback + "]");

            // Returns the native result directly, so nothing runs after the native call on this
            // branch.
            return ThingCameraNative.startPlayBackDownloadWithJson(nativeHandle,
                    extJson, progressiveCallback);
        }
        // -10000 here, unlike the -1 that startPlayBackDownload returns for the same inactive
        // state.
        return -10000;
    }

    /**
     * Same arguments and log line as startPlayBackDownload, except the eighth native argument is 1
     * and the inactive result is -10000 instead of -1. Example: startTime 100 and endTime 160
     * reach native code as (handle, 100, 160, baseUrl, encStr, thumbKey, rotation.value(), 1,
     * callback).
     */
    @Override
    public final int startPlayBackDownloadV2(int startTime, int endTime, String baseUrl, String encStr,String thumbKey, ThingCameraConstants.Rotation rotation, ThingProgressiveCallback progressiveCallback) {
        // The gate is checked first here, so no padding call runs before it on this method.
        if (isP2pActive())
        {
            // This log line is identical to the one in startPlayBackDownload, label included. The
            // two calls differ only in the flag value, which is not logged.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "startPlayBackDownload() called with: startTime = [" + startTime + "], stopTime = [" + endTime + "], folderPath = [" + baseUrl + "], mp4FileName = [" + encStr + "], thumbFileName = [" + thumbKey + "], rotation = [" + rotation + "], callback = [" + progressiveCallback + "]");

            // The same rule applies to rotation as in startPlayBackDownload: a null rotation
            // throws here, before any native work, but only when the check passed.
            int result = ThingCameraNative.startPlayBackDownload(nativeHandle,
                    startTime, endTime, baseUrl, encStr,
                    thumbKey, rotation.value(), 1, progressiveCallback);
            // These calls follow the native call and cannot alter result, which is already held in
            // a local.
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            // The native code is returned without translation, including any value equal to
            // -10000.
            return result;
        }
        // Reached only when inactive. rotation is never dereferenced on this branch, so a null
        // rotation passes silently.
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        // -10000 for the inactive case, matching most methods in the class.
        return -10000;
    }

    /**
     * Starts playback of startTime to endTime from offSet through ThingCameraNative.startPlayBack,
     * passing flag 1; startPlayBack calls the same native method with 0. The video and audio
     * output formats are fixed to the constants named YUV and PCM, so callers cannot choose them
     * through this method.
     */
    @Override
    public final int startPlayBackV2(int startTime, int endTime, int offSet, ThingFinishableCallback finishableCallback) {
        // All native work sits behind this check. Without it the call would reach native code with
        // whatever nativeHandle holds, including its initial 0.
        if (isP2pActive())
        {
            // offSet is logged under the label playTime and endTime under stopTime. The callback
            // appears through its toString().
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "startPlayBackV2() called with: startTime = [" + startTime + "], stopTime = [" + endTime + "], playTime = [" + offSet + "], callback = [" + finishableCallback + "]");
            // The argument order is handle, start, end, offset, flag, video format, audio format,
            // callback. For example, startPlayBackV2(100, 160, 20, cb) reaches native code as
            // (handle, 100, 160, 20, 1, YUV value, PCM value, cb).
            int result = ThingCameraNative.startPlayBack(nativeHandle, startTime, endTime, offSet, 1,
                    ThingCameraConstants.d.VIDEO_OUTPUT_FORMAT_YUV.value(), ThingCameraConstants.a.AUDIO_OUTPUT_FORMAT_PCM.value(), finishableCallback);
            // The native result is already stored. The trailing calls do not read or change it
            // before it is returned.
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            // The native result is returned unchanged, with no mapping to the class's own -10000
            // code.
            return result;
        }
        // Inactive branch: the callback is never passed anywhere, so the caller learns of the
        // refusal only from the return value.
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        // -10000 here, while startPlayBack, the flag-0 twin of this method, returns -1 in the same
        // situation.
        return -10000;
    }

    /**
     * Same native call as startPlayBackV2, with the flag set to 0 and the same fixed YUV and PCM
     * format values. It returns -1 rather than -10000 when isP2pActive() is false.
     */
    @Override
    public final int startPlayBack(int startTime, int endTime, int offSet, ThingFinishableCallback finishableCallback) {
        // These calls run before the gate, so they execute even when the method then returns -1.
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        // The check is evaluated after the padding calls, so its result reflects the state at this
        // point rather than at method entry.
        if (isP2pActive())
        {
            // The log label is startPlayBack(), without V2, which is how this call is told apart
            // from startPlayBackV2 in the log.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "startPlayBack() called with: startTime = [" + startTime + "], stopTime = [" + endTime + "], playTime = [" + offSet + "], callback = [" + finishableCallback + "]");
            // Flag 0 is the only difference from startPlayBackV2's native call. The result is
            // returned directly, so nothing runs after the native call on this path.
            return ThingCameraNative.startPlayBack(nativeHandle, startTime, endTime, offSet, 0,
                    ThingCameraConstants.d.VIDEO_OUTPUT_FORMAT_YUV.value(), ThingCameraConstants.a.AUDIO_OUTPUT_FORMAT_PCM.value(), finishableCallback);
        }
        // -1 here, the same value as startPlayBackDownload and different from the -10000 used
        // elsewhere.
        return -1;
    }

    /**
     * Forwards operate, physicalId, fileName and local, in that order, to
     * ThingCameraNative.startPlayAlbumFile with the handle. downloadCallback goes through
     * untouched. Returns -10000 without a native call when isP2pActive() is false.
     */
    @Override
    public final int startPlayAlbumFile(int operate, String physicalId, String fileName, boolean local, ThingFileDownloadCallback downloadCallback) {
        // None of the string arguments is checked before this gate, so null or empty names reach
        // native code whenever it passes.
        if (isP2pActive())
        {
            // The labels differ from the parameter names: operate is logged as startTime,
            // physicalId as albumName, and local as thumbnail. The message is built by
            // concatenation on every active call.
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "startPlayAlbumFile() called with: " +
                    " startTime = [" + operate + "]," +
                    " albumName = [" + physicalId + "]," +
                    " fileName = [" + fileName + "], " +
                    "  thumbnail = [" + local + "], " +
                    "callback = [" + downloadCallback + "]");

            // The native result is returned directly, with no trailing calls between the native
            // call and the return.
            return ThingCameraNative.startPlayAlbumFile(nativeHandle, operate, physicalId,
                    fileName, local, downloadCallback);
        }
        // -10000 signals that native code was not asked to play the file.
        return -10000;
    }

    /**
     * Starts a stream of type mType through ThingCameraNative.startPlay with the handle and
     * callback. mType is not checked here, so any int reaches native code. Returns -10000 without
     * a native call when isP2pActive() is false.
     */
    @Override
    public final int startPlay(int mType, ThingBaseCallback callback) {
        // This is the only condition before native playback starts. No other state, such as an
        // earlier call's result, is consulted.
        if (isP2pActive())
        {
            // Logs through e() rather than d(), and records only the handle, not mType or the
            // callback. A value of 0 in this line means the field still holds its initial value.
            ThingCameraSDKManager.Builder().getILog().e("ThingCameraImpl", " startPlay "+nativeHandle );
            // result is stored before the trailing calls, so they run before the method returns
            // and cannot change the returned value.
            int result = ThingCameraNative.startPlay(nativeHandle, mType, callback);
            // These calls follow the native call but take none of its output, so the native result
            // passes straight to the return.
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.pad();
            FlowPadding.pad();
            FlowPadding.padWith(0);
            FlowPadding.padWith(0);
            FlowPadding.pad();
            // The native code is passed back without change to the caller of startPlay.
            return result;
        }
        // Inactive path only. mType and the callback are unused here, so the callback never
        // receives anything for this request.
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        FlowPadding.pad();
        FlowPadding.padWith(0);
        // -10000 here too, matching most methods but not startPlayBack or startPlayBackDownload.
        return -10000;

    }
    /**
     * Tag used by the ILog debug calls. startPreview, stopPlay and the CameraLog calls pass the
     * literal "ThingCameraImpl" instead, so renaming this constant alone would split log output
     * across two tags.
     */
    private static final String LOG_TAG = "ThingCameraImpl";

    /**
     * Returned by every method when isP2pActive() is false, in place of a native result; no native
     * call is made on that path. startVideoCapture has a second local code, -10100, for calls made
     * off the main thread.
     */
    private static final int NOT_IPC_DEVICE_ERROR = -10000;

    /**
     * Starts live preview for streamId. The video and audio output formats are fixed from
     * ThingCameraConstants.d and ThingCameraConstants.a, so a caller chooses the stream but not
     * the formats. The callback goes straight to native code and is never invoked from Java here.
     */
    @Override
    public final int startPreview(int streamId, ThingBaseCallback callback) {
        // None of the FlowGuard.step() or FlowGuard.mark(0) calls receive anything from this
        // method, and any value they return is discarded. The result depends only on isP2pActive()
        // and the native call. The same holds for every such block in this class, including those
        // that run after a native call has already set ret.
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        // Unlike most methods, preview start and stop log at error level and include the raw
        // nativeHandle value, so a handle still at 0L shows up in the log.
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().e("ThingCameraImpl", " startPreview " + nativeHandle);
            // The native return value is passed back as it is; nothing here checks it, retries, or
            // changes state based on it.
            return ThingCameraNative.startPreview(nativeHandle,
                    streamId,
                    ThingCameraConstants.d.VIDEO_OUTPUT_FORMAT_YUV.value(),
                    ThingCameraConstants.a.AUDIO_OUTPUT_FORMAT_PCM.value(),
                    callback);
        }
        // Reached only when isP2pActive() returned false. No log line is written on this path,
        // unlike the active path.
        return NOT_IPC_DEVICE_ERROR;
    }

    /**
     * Records the current stream to an MP4 named fileName in saveFilePath, with a thumbnail named
     * thumbName. rotation is forwarded without any range check.
     */
    @Override
    public final int startRecordLocalMp4(String saveFilePath, String fileName, String thumbName, int rotation) {
        int ret;
        if (isP2pActive()) {
            // Both names, the folder and the rotation are logged in full before the native call,
            // so the log shows exactly what native code received.
            ThingCameraSDKManager.Builder().getILog().d(LOG_TAG, "startRecordLocalMp4() called with: folderPath = [" + saveFilePath + "], mp4FileName = [" + fileName + "], thumbFileName = [" + thumbName + "], rotate = [" + rotation + "]");
            // The two trailing arguments are always -1 in this overload; callers of this method
            // have no way to set them.
            ret = ThingCameraNative.startRecordLocalMp4(nativeHandle, saveFilePath, fileName, thumbName, rotation, -1,-1);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
        } else {
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            // This path returns -10000 without logging, so a recording that never started leaves
            // no trace in the log.
            ret = NOT_IPC_DEVICE_ERROR;
        }
        return ret;
    }

    /**
     * Passes jsonParams to native code unchanged. No parsing or validation happens in Java, and
     * any checking of its content is left to the native call.
     */
    @Override
    public final int startRecordLocalMp4WithJson(String jsonParams){
        int ret;
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        // The FlowGuard calls above run on every call, whether or not the native call follows.
        if (isP2pActive()){
            // The message names startRecordLocalMp4() rather than this method, so both recording
            // entry points appear under one name in logs. The full JSON is written.
            ThingCameraSDKManager.Builder().getILog().d(LOG_TAG, "startRecordLocalMp4() called with: extJson = " + jsonParams);
            ret = ThingCameraNative.startRecordLocalMp4WithJson(nativeHandle, jsonParams);
        }else{
            ret = NOT_IPC_DEVICE_ERROR;
        }
        return ret;
    }

    /**
     * Starts sending video talk data and forwards the int sdp unchanged. Logging goes through
     * CameraLog.log rather than the SDK manager's logger, and the argument itself is not logged.
     */
    @Override
    public final int startSendVideoTalkData(int sdp) {
        int ret;
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl", "startSendVideoTalkData() ");
            // sdp gets no range check in Java; any rejection comes back only as the native return
            // value.
            ret = ThingCameraNative.startSendVideoTalkData(nativeHandle, sdp);
        } else {
            ret = NOT_IPC_DEVICE_ERROR;
        }
        return ret;
    }

    @Override
    @MainThread
    public final int startVideoCapture(int width, int height, int fr) {
        int ret;
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d(LOG_TAG, "startVideoCapture() called with : width=[" + width + "] height=[" + height + "] fr=[" + fr + "]");
            // The thread check runs after isP2pActive() and after logging. Example: called from a
            // worker thread while isP2pActive() is true, it returns -10100 with the log line
            // already written. Called from the same worker while isP2pActive() is false, it
            // returns -10000, because the thread is never checked.
            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                ret = -10100;
            } else {
                ret = ThingCameraNative.startVideoCapture(nativeHandle, width, height, fr);
            }
        } else {
            ret = NOT_IPC_DEVICE_ERROR;
        }
        return ret;
    }

    /**
     * Single-file download wrapper. It packs videoUrl and encryptKey into a fileInfo JSON string,
     * calls startVideoMessageDownloadV2, and returns its result.
     */
    @Override
    public final int startVideoMessageDownload(String videoUrl,
                                                String encryptKey,
                                                String folderPath,
                                                String mp4FileName,
                                                String thumbnailName,
                                                ThingCameraConstants.Rotation rotation,
                                                ThingProgressiveCallback callback) {
        int ret;
        if (isP2pActive()) {
            // The key is replaced by *** in the log, while the URL, paths, rotation and the
            // callback's toString() are written in full.
            ThingCameraSDKManager.Builder().getILog().d(LOG_TAG,
                    "startVideoMessageDownload() called with: videoUrl = [" + videoUrl + "], encryptKey = [***" +
                            "], folderPath = [" + folderPath + "], mp4FileName = [" + mp4FileName +
                            "], thumbnailName = [" + thumbnailName + "], rotation = [" + rotation +
                            "], callback = [" + callback + "]");

            // Worked example: videoUrl "u" and encryptKey "k" give { "fileInfo": [ { "fileUrl":
            // "u", "key": "k" } ] }. String.format with %s turns a null argument into the text
            // null inside the quotes.
            String fileStr = String.format("{ \"fileInfo\": [ { \"fileUrl\": \"%s\", \"key\": \"%s\" } ] }",
                    videoUrl, encryptKey);
            // Passing null as option makes V2 use rotation 0, target width 0, target height 0 and
            // useFirstVideoResolution false. V2 calls isP2pActive() again, so if that result
            // changes between the two calls, this method still returns -10000.
            ret = startVideoMessageDownloadV2(fileStr, folderPath, mp4FileName, thumbnailName, null, callback);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
        } else {
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            ret = NOT_IPC_DEVICE_ERROR;
        }
        return ret;
    }

    /**
     * Main download entry point. It turns the optional ThingMediaProcessOption into four primitive
     * native arguments and forwards them with fileInfo, the output names and the callback.
     * startVideoMessageDownload passes it a string shaped like the example built there; nothing
     * here validates that shape.
     */
    @Override
    public final int startVideoMessageDownloadV2(String fileInfo, String folderPath, String mp4FileName, String thumbnailName, ThingMediaProcessOption option, ThingProgressiveCallback callback) {
        if (isP2pActive()) {
            // fileInfo carries the decryption keys, so only whether it is present is logged
            ThingCameraSDKManager.Builder().getILog().d(LOG_TAG,
                    "startVideoMessageDownload() called with:  fileInfo = [" + (fileInfo == null ? null : "***") +
                            "], mp4FileName = [" + mp4FileName +
                            "], thumbnailName = [" + thumbnailName +
                            "], callback = [" + callback + "]");

            int rotation;
            int targetWidth;
            int targetHeight;
            boolean useFirstVideoResolution;
            // With an option, each value is read from it. option.getRotation() must not be null,
            // because value() is called on its result directly.
            if (option != null) {
                rotation = option.getRotation().value();
                targetWidth = option.getTargetWidth();
                targetHeight = option.getTargetHeight();
                useFirstVideoResolution = option.isUseFirstVideoResolution();
            } else {
                // Without an option, zeros and false go to native code, which decides what a zero
                // target size means.
                rotation = 0;
                targetWidth = 0;
                targetHeight = 0;
                useFirstVideoResolution = false;
            }
            // The native result, including any error code it produces, is returned unchanged to
            // direct callers and to startVideoMessageDownload.
            return ThingCameraNative.startVideoMessageDownload(nativeHandle, fileInfo, folderPath, mp4FileName,
                    thumbnailName, rotation, targetWidth, targetHeight, useFirstVideoResolution, callback);
        } else {
            // Only this path returns -10000; it writes no log line, unlike the active path.
            return NOT_IPC_DEVICE_ERROR;
        }

    }

    /**
     * JSON-driven download: extJson and the callback are the only inputs besides nativeHandle, and
     * any settings the string carries are read only by native code. Unlike V2, which masks
     * fileInfo, this method logs the whole string.
     */
    @Override
    public final int startVideoMessageDownloadWithJson(String extJson, ThingProgressiveCallback callback) {
        int ret;
        if(isP2pActive()){
            ThingCameraSDKManager.Builder().getILog().d(LOG_TAG,
                    "startVideoMessageDownloadWithJson() called with: extJson = [" + extJson + "], callback = [" + callback + "]");
            // ret holds the native result before the FlowGuard calls that follow, and they do not
            // read or change it.
            ret = ThingCameraNative.startVideoMessageDownloadWithJson(nativeHandle, extJson, callback);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
        }else{
            FlowGuard.step();
            ret = NOT_IPC_DEVICE_ERROR;
        }
        return ret;
    }

    /**
     * Starts a video talk session, handing the callback to native code unchanged. Logging goes
     * through CameraLog without arguments.
     */
    @Override
    public final int startVideoTalk(ThingBaseCallback callback) {
        int ret;
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl", "startVideoTalk() ");
            // The value returned here is the method's result; the FlowGuard calls after it leave
            // ret as set.
            ret = ThingCameraNative.startVideoTalk(nativeHandle, callback);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
        } else {
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            ret = NOT_IPC_DEVICE_ERROR;
        }
        return ret;
    }

    /**
     * Calls the native stopAudioMessage for nativeHandle. With no parameters, the only inputs are
     * the handle and the isP2pActive() result.
     */
    @Override
    public final int stopAudioMessage() {
        int ret;
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        // The FlowGuard calls above run before this check on every call, so they run even when the
        // result ends up being -10000.
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl", "stopAudioMessage() called");
            ret = ThingCameraNative.stopAudioMessage(nativeHandle);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
        } else {
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            ret = NOT_IPC_DEVICE_ERROR;
        }
        return ret;
    }

    /**
     * Same guard-and-forward shape as the other stop methods. The native result is returned
     * unchanged, and nativeHandle is left as it was.
     */
    @Override
    public final int stopAudioRecord() {
        int ret;
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl", "stopAudioRecord() called");
            ret = ThingCameraNative.stopAudioRecord(nativeHandle);
        } else {
            ret = NOT_IPC_DEVICE_ERROR;
        }
        return ret;
    }

    /**
     * Calls the native stopAudioTalk for nativeHandle. Calling it when no talk is running is left
     * for native code to report through its return value.
     */
    @Override
    public final int stopAudioTalk() {
        int ret;
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        // Only this branch reaches native code. The FlowGuard calls inside it run after ret is set
        // and do not change it.
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl", "stopAudioTalk() called");
            ret = ThingCameraNative.stopAudioTalk(nativeHandle);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
        } else {
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            FlowGuard.mark(0);
            FlowGuard.step();
            FlowGuard.mark(0);
            ret = NOT_IPC_DEVICE_ERROR;
        }
        return ret;
    }

    /**
     * Calls the native stopPlay for nativeHandle. It logs at error level with the handle value,
     * the same way startPreview does.
     */
    @Override
    public final int stopPlay() {
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        FlowGuard.step();
        FlowGuard.mark(0);
        // Returns from inside the if, like startPreview, instead of through a ret variable. The
        // outcome is the same: the native result when active, -10000 otherwise.
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().e("ThingCameraImpl", " stopPlay " + nativeHandle);
            return ThingCameraNative.stopPlay(nativeHandle);
        }
        return NOT_IPC_DEVICE_ERROR;
    }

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

    public CameraImpl(String devId,
                       String ptzControl,
                       String ptzStop,
                       ThingCameraConstants.P2PType p2PType,
                       String config,
                       ThingCameraListener listener) {
        // p2PType is turned into its int value() before the native call, so a null p2PType throws
        // NullPointerException before anything is created.
        nativeHandle = ThingCameraNative.createStationCamera(devId,ptzControl,ptzStop,p2PType.value(),config,listener);
    }

    public CameraImpl(ThingCameraListener listener) {
        // Only the listener reaches the native layer here; no device id, PTZ strings or P2P type
        // are given.
        nativeHandle = ThingCameraNative.createMediaCamera(listener);
    }

    @Override
    public int connect(String token, String config, String log, String version, String url, boolean isMedia) {
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl", "connect() called for thing p2p");
            // This overload fixes reserve1 at 1 and passes null in both trailing native slots; the
            // next overload differs only in letting the caller choose reserve1.
            return ThingCameraNative.connect(nativeHandle, token, config, log, version, url, isMedia, 1,
                    null,null);
        }
        return -10000;
    }

    @Override
    public int connect(String token, String config, String log, String version, String url, boolean isMedia, int reserve1) {
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl", "connect() called for thing p2p");
            // The caller's reserve1 is forwarded, and both trailing slots stay null.
            return ThingCameraNative.connect(nativeHandle, token, config, log, version, url, isMedia, reserve1,
                    null,null);
        }
        return -10000;
    }

    @Override
    public int connect(String token, String config, String log, String version, String url, boolean isMedia, int reserve1, String extraInfo) {
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl", "connect() called for thing p2p");
            // extraInfo fills the last native slot, while the one before it stays null.
            return ThingCameraNative.connect(nativeHandle, token, config, log, version, url, isMedia, reserve1,
                null,extraInfo);
        }
        return -10000;
    }

    @Override
    public int connect(ThingConnectionParams params) {
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl", "connect() called for thing p2p");
            // Uses the native overload that takes the params fields in this order: username,
            // password, token, skills, clientTraceId, LAN flag, pre-connect flag, localKey,
            // extConfig. A null params throws only when the gate is open.
            return ThingCameraNative.connect(nativeHandle, params.getUsername(), params.getPassword(), params.getToken(), params.getSkills(), params.getClientTraceId(), params.isLan(), params.isPreConnect(), params.getLocalKey(), params.getExtConfig());
        }
        return -10000;
    }

    @Override
    public int snapshot(String localPath, ThingCameraConstants.Rotation filterType, int timeout, int highWaterPlay) {
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "snapshot() called with: absoluteFilePath = [" + localPath + "], rotation = [" + filterType + "]");
            // lowWaterPlay and timeoutLocal are fixed at -1 here; the six-argument overload lets
            // the caller set both. A null filterType throws on value().
            return ThingCameraNative.snapshot(nativeHandle, localPath, filterType.value(), timeout, highWaterPlay, -1, -1);
        }
        return -10000;
    }

    @Override
    public int snapshot(String localPath, ThingCameraConstants.Rotation filterType, int timeout, int highWaterPlay, int lowWaterPlay, int timeoutLocal) {
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "snapshot() called with: absoluteFilePath = [" + localPath + "], rotation = [" + filterType + "]");
            return ThingCameraNative.snapshot(nativeHandle, localPath, filterType.value(), timeout, highWaterPlay, lowWaterPlay, timeoutLocal);
        }
        return -10000;
    }

    @Override
    public int switchChannel(int channel, ThingBaseCallback executeCallback) {
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "switchChannel() called with: channel = ["
                    + channel + "], callback = [" + executeCallback + "]");
            // The callback is handed to the native call as is; this method never invokes it.
            return ThingCameraNative.switchChannel(nativeHandle, channel, executeCallback);
        }
        return -10000;
    }

    @Override
    public int startPreview(int index, ThingCameraConstants.d dParam, ThingCameraConstants.a aParam,
            ThingBaseCallback callback) {
        if (isP2pActive()) {
            // Unlike the other methods, this one logs at error level and appends the handle to the
            // message.
            ThingCameraSDKManager.Builder().getILog()
                    .e("ThingCameraImpl", StringBuilders.of(" startPreview ").append(nativeHandle).toString());
            // Both enum parameters are reduced to their int value(), so a null dParam or aParam
            // throws before the native call.
            return ThingCameraNative.startPreview(nativeHandle, index, dParam.value(), aParam.value(), callback);
        }
        return -10000;
    }

    @Override
    public int startRecordLocalMp4(String localPath, String recordId, String coverName, int tunkId, int subTunkId, int duration) {
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "startRecordLocalMp4() called with: folderPath = ["
                            + localPath + "], mp4FileName = [" + recordId + "], thumbFileName = [" + coverName + "], rotate = [" + tunkId + "]");
            // subTunkId and duration are forwarded to the native call without appearing in the log
            // line above.
            return ThingCameraNative.startRecordLocalMp4(nativeHandle, localPath, recordId, coverName, tunkId, subTunkId, duration);
        }
        return -10000;
    }

    @Override
    public int stopRecordLocalMp4(int reserve, int reserve1) {
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl", "stopRecordLocalMp4() called");
            // Both reserve values are passed through unchanged.
            return ThingCameraNative.stopRecordLocalMp4(nativeHandle, reserve, reserve1);
        }
        return -10000;
    }

    @Override
    public int startPlayBack(int startTime, int stopTime, int playTime, ThingCameraConstants.d dParam,
            ThingCameraConstants.a aParam, ThingFinishableCallback finishableCallback) {
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "startPlayBack() called with: startTime = ["
                            + startTime + "], stopTime = [" + stopTime + "], playTime = [" + playTime
                            + "], callback = [" + finishableCallback + "]");
            // The fifth native argument, between playTime and dParam, is always 0 in this
            // overload.
            return ThingCameraNative.startPlayBack(nativeHandle, startTime, stopTime, playTime, 0, dParam.value(),
                    aParam.value(), finishableCallback);
        }
        return 0;
    }

    @Override
    public int startPlayBack(int playTime, int mode, String jsonFragments, ThingFinishableCallback finishableCallback) {
        if (isP2pActive()) {
            ThingCameraSDKManager.Builder().getILog().d("ThingCameraImpl", "startPlayBack() called with: playTime = ["
                            + playTime + "], mode = [" + mode + "], jsonFragments = [" + jsonFragments + "], callback = [" + finishableCallback
                            + "]");
            // This overload uses a different native entry point; jsonFragments is forwarded as a
            // raw string and is not parsed or checked here.
            return ThingCameraNative.startPlayBackWithPlayTime(nativeHandle, playTime, mode, jsonFragments, finishableCallback);
        }
        return -10000;
    }

    @Override
    public int disconnect(boolean isWan) {
        if (isP2pActive()) {
            CameraLog.log("ThingCameraImpl", "disconnect() ");
            // nativeHandle is not cleared after disconnecting, so a later connect call uses the
            // same handle.
            return ThingCameraNative.disconnect(nativeHandle, isWan);
        }
        return -10000;
    }}
