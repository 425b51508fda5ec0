/*
 * Adapts the camera interface to static native calls. Each method first asks isP2pActive(). Only
 * when that is true does it log the call and pass its arguments, with the shared nativeHandle, to
 * the matching ThingCameraNative method, returning that result unchanged. When the check fails, no
 * native call is made and a fixed value is returned instead: -10000 for the int and double
 * queries, null for getCloudUrls, and -1 for getRecordFragmentsByDay. Callbacks are handed to the
 * native layer as given and are never invoked here.
 */
package unnamed;

import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.nativeapi.ThingCameraNative;

/**
 * The class is final and so is every override, so a subclass cannot change how these calls are
 * forwarded or what the inactive results are.
 */
public final class CameraImpl implements ThingCameraInterface {

    /**
     * The one piece of state the methods share. Every forwarding call reads its current value when
     * that call runs, and none of them assigns it. It starts at 0L and is public, so it must
     * already hold the intended handle before any query is made; otherwise the native layer
     * receives 0L.
     */
    public long nativeHandle = 0L;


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

}
