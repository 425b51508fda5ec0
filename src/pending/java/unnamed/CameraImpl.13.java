/*
 * Wraps one native camera handle and forwards camera operations to ThingCameraNative. The
 * constructors create either a station camera, from a device id, PTZ strings, P2P type, config and
 * listener, or a media camera from a listener alone; both keep the returned long in nativeHandle.
 * Each operation checks isP2pActive(), logs, passes nativeHandle with its arguments to the
 * matching native call, and returns that call's int result unchanged. The handle is the only state
 * the methods share.
 */
package unnamed;

import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.api.ThingCameraConstants;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.api.ThingCameraListener;
import com.calverex.smart.camera.bean.ThingConnectionParams;
import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.callback.ThingFinishableCallback;
import com.calverex.smart.camera.nativeapi.ThingCameraNative;

// Every call returns -10000 when isP2pActive() is false, except startPlayBack(int, int, int, ...), which returns 0.
public final class CameraImpl implements ThingCameraInterface {
    /**
     * Every native call below reads this value. Because the field is public and not final,
     * reassigning it changes which native object all later calls target.
     */
    public long nativeHandle = 0L;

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
    }

}
