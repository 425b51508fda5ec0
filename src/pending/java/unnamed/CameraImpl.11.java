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
package unnamed;

import android.os.Looper;

import androidx.annotation.MainThread;

import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.api.ThingCameraConstants;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.bean.ThingMediaProcessOption;
import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.callback.ThingProgressiveCallback;
import com.calverex.smart.camera.nativeapi.ThingCameraNative;

/**
 * Every public method has the same shape: guard on isP2pActive(), log, call ThingCameraNative with
 * nativeHandle, and return its int. The class is final, so any change in behaviour must be made
 * here rather than in a subclass. Results pass through from native code unchanged, except for the
 * two local codes -10000 and -10100.
 */
public final class CameraImpl implements ThingCameraInterface {
    /**
     * Tag used by the ILog debug calls. startPreview, stopPlay and the CameraLog calls pass the
     * literal "ThingCameraImpl" instead, so renaming this constant alone would split log output
     * across two tags.
     */
    private static final String LOG_TAG = "ThingCameraImpl";

    /**
     * Passed as the first argument of every native call, which makes it the one piece of state all
     * methods share. It starts at 0L and no method here writes it, so whatever creates this object
     * must store a handle before calls reach native code. Stop methods leave it untouched, so a
     * later start call reuses the same handle.
     */
    public long nativeHandle = 0L;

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
}
