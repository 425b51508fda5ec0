/*
 * Bridges the camera interface to native calls. Each public method calls isP2pActive(), and only
 * when it returns true does it log its arguments through the SDK logger and forward them, with
 * nativeHandle, to the matching static method on ThingCameraNative, returning that int unchanged.
 * When the check fails, no native call is made and a fixed code comes back instead: -10000 for
 * most methods, but -1 for startPlayBack and startPlayBackDownload. The only state is
 * nativeHandle, which every native call reads and nothing here writes. Callback objects are handed
 * to native code as they are, and any reporting beyond the returned int goes through them.
 */
package unnamed;

import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.api.ThingCameraConstants;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.callback.ThingFileDownloadCallback;
import com.calverex.smart.camera.callback.ThingFinishableCallback;
import com.calverex.smart.camera.callback.ThingProgressiveCallback;
import com.calverex.smart.camera.nativeapi.ThingCameraNative;

/**
 * The class and every method are final, so a subclass cannot change this forwarding behaviour.
 * Callers normally hold it through ThingCameraInterface, so every method here overrides an
 * interface method and keeps that signature.
 */
public final class CameraImpl implements ThingCameraInterface {

    /**
     * Handle of the native camera object, passed to every native call.
     */
    public long nativeHandle = 0L;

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

}
