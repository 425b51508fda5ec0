/*
 * Forwards camera media calls (audio and video message playback, cloud and album playback, raw
 * audio and video frame pushes) to ThingCameraNative, passing nativeHandle as the first native
 * argument. Each method checks isP2pActive(), writes a log line, then forwards its arguments and
 * returns the native result code unchanged. The one exception is resumeCloudDataDownload, which
 * reports the native result through its callback and returns 0. Nothing in this class assigns
 * nativeHandle, so whoever creates the object has to set it before calling.
 */
package unnamed;

import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.callback.ThingFinishableCallback;
import com.calverex.smart.camera.nativeapi.ThingCameraNative;

// Media playback and streaming forwarders to the native camera layer.
// Every call returns -10000 when the session is not active.
public final class CameraImpl implements ThingCameraInterface {

    /**
     * Native session handle read by every forwarding call; public and never changed inside this
     * class.
     */
    public long nativeHandle = 0L;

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
}
