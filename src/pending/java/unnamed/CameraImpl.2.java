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
package unnamed;

import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.callback.ThingFinishableCallback;
import com.calverex.smart.camera.nativeapi.ThingCameraNative;

// Camera command methods that forward calls to the native layer.
// Uses isP2pActive(), declared with the rest of the class.
public final class CameraImpl implements ThingCameraInterface {
    /**
     * Handle passed as the first argument of every native call in these methods. It starts at 0,
     * and none of these methods gives it a nonzero value. destroy() sets it back to 0, but only
     * after the native destroy has used it. It is public and not volatile, so this code gives no
     * ordering guarantee when other threads read or write it.
     */
    public long nativeHandle = 0L;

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
}
