/*
 * Forwards camera requests for day-based recording fragments, device linking, video settings and
 * image handling to static methods of ThingCameraNative, passing along the native handle kept in
 * mNativeHandle. Every method follows the same path. It first asks isP2pActive(). Only when that
 * returns true does it log (most methods do), call the native function and return that function's
 * result unchanged. When the check fails, the native layer is never reached and a fixed fallback
 * comes back instead: -10000 for the int methods and false for the boolean ones. The methods share
 * only mNativeHandle and TAG and change neither, so the shown code imposes no order of calls among
 * them.
 */
package unnamed;

import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.nativeapi.ThingCameraNative;

/**
 * Declared final, as is every method in it, so this forwarding cannot be changed by subclassing.
 * Each method reads mNativeHandle at the moment of the call and hands that value to the native
 * function as its first argument. None of the shown methods writes the field. Being public, it can
 * be set from code outside the class, and whatever it holds when a method runs is what the native
 * layer receives.
 */
public final class CameraImpl implements ThingCameraInterface {

    /**
     * Tag attached to every debug message below, whether it goes through the logger from
     * ThingCameraSDKManager.Builder().getILog() or through CameraLog.log. Filtering on this one
     * string therefore catches the output of both logging paths used in this class.
     */
    private static final String TAG = "ThingCameraImpl";

    /**
     * Native 句柄
     */
    public long mNativeHandle = 0;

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
            int recordFragmentsByDay = ThingCameraNative.getRecordFragmentsByDay(mNativeHandle, startDate, 1, callback, false);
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
            int recordFragmentsByDayAndPageId = ThingCameraNative.getRecordFragmentsByDayAndPageId(mNativeHandle, startDate, pageId, callback);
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
            return ThingCameraNative.getRecordFragmentsByDay(mNativeHandle, startDate, 2, callback, updatePlayBackTime);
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
            int linkToNvr = ThingCameraNative.linkToNvr(mNativeHandle, remoteChannel, nvrIdHigh, nvrIdLow, nvrPassword, callback);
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
            int aovDevice = ThingCameraNative.isAOVDevice(mNativeHandle, isChange);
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
            int videoClarity = ThingCameraNative.getVideoClarity(mNativeHandle, callback);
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
            return ThingCameraNative.getVideoEnhanceEnabled(mNativeHandle);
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
            return ThingCameraNative.getVideoTalkEnhanceEnabled(mNativeHandle);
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
            int handleImageWithAIModel = ThingCameraNative.handleImageWithAIModel(mNativeHandle, picOutPath, featureJson);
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
            return ThingCameraNative.isPersonSegmentEnabled(mNativeHandle);
        }
        // false stands for both "segmentation off" and "no active session". Callers cannot tell
        // the two apart from this return value alone.
        return false;
    }
}
