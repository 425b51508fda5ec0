/*
 * The cloud data model of a camera's cloud playback screen: asks the camera SDK's cloud camera for
 * the days and clips of the device's cloud recordings, plays, pauses and deletes them, and
 * answers each result as one message on the presenter's Handler (ICameraCloudModel.MSG_*).
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;

import java.util.List;

/**
 * Each operation gives the SDK a small callback that turns the SDK's answer into one Handler
 * message. The message's what is the MSG_* code, arg1 is 1 for success and 0 for failure, and arg2
 * and obj carry a value fixed when the call was made.
 */
public class CameraCloudModel implements ICameraCloudModel {
    private final String devId;
    private final String homeId;
    private final int rotation;
    private final Handler handler;
    private final IThingCloudCamera cloudCamera;
    /**
     * Set by onDestroy. Once it is true, send drops every later answer, so the presenter's Handler
     * hears nothing after teardown even if the SDK still calls back.
     */
    private boolean destroyed;

    public CameraCloudModel(Context context, String devId, String homeId, int rotation, Handler handler) {
        this.devId = devId;
        this.homeId = homeId;
        this.rotation = rotation;
        this.handler = handler;
        // One cloud camera per model, made here and exposed through getCloudCamera, so that
        // recording, snapshots and downloads elsewhere act on the same player that plays the
        // clips.
        this.cloudCamera = ThingIPCSdk.createCloudCamera();
    }

    @Override
    public IThingCloudCamera getCloudCamera() {
        return cloudCamera;
    }

    @Override
    public void queryCloudDays() {
        // On success obj holds the list of days, and on failure it holds the SDK's error message.
        // The receiver must check arg1 before it casts obj.
        cloudCamera.queryCloudDays(devId, new ListCallback<>(MSG_CLOUD_DAYS));
    }

    @Override
    public void queryTimePieces(CloudDayBean day) {
        // The clip query covers the single day the bean describes, from its start-of-day time to
        // its end-of-day time.
        cloudCamera.queryTimePieces(devId, day.getCurrentStartDayTime(), day.getCurrentDayEndTime(),
                new ListCallback<>(MSG_TIME_PIECES));
    }

    @Override
    public void play(TimePieceBean piece) {
        // The piece goes back as obj on both outcomes, so the receiver can read the play time the
        // clip was started from.
        cloudCamera.playCloudData(devId, piece, new Reply(MSG_PLAY, 0, piece));
    }

    @Override
    public void pause() {
        cloudCamera.pausePlayCloudVideo(new Reply(MSG_PAUSE, 0, null));
    }

    @Override
    public void resume() {
        cloudCamera.resumePlayCloudVideo(new Reply(MSG_RESUME, 0, null));
    }

    @Override
    public void stop() {
        cloudCamera.stopPlayCloudVideo();
    }

    @Override
    public void setSpeed(int speed) {
        // The requested speed travels in arg2 on both outcomes, so the receiver knows which speed
        // took effect or failed. For example, setSpeed(4) is answered as MSG_SPEED with arg2 equal
        // to 4.
        cloudCamera.setPlayCloudDataSpeed(speed, new Reply(MSG_SPEED, speed, null));
    }

    @Override
    public void setMute(boolean mute) {
        // Muted is sent as arg2 1 and unmuted as 0, on success and failure alike.
        cloudCamera.setMute(mute, new Reply(MSG_MUTE, mute ? 1 : 0, null));
    }

    @Override
    public void delete(long startTime, long endTime) {
        cloudCamera.deleteCloudData(devId, startTime, endTime, new IThingResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Only a result equal to TRUE counts as success. A null or FALSE result reaches
                // the Handler as a failure with a null obj.
                send(MSG_DELETE, Boolean.TRUE.equals(result), 0, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                send(MSG_DELETE, false, 0, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // Besides raising the flag, playback is stopped so the player does not keep running after
        // the screen that owns it is gone.
        cloudCamera.stopPlayCloudVideo();
    }

    private void send(int what, boolean success, int arg2, Object obj) {
        if (!destroyed) {
            // The success flag becomes arg1, which the receiver reads as msg.arg1 == 1.
            handler.sendMessage(handler.obtainMessage(what, success ? 1 : 0, arg2, obj));
        }
    }

    /**
     * Used for the two list queries. Success sends the list as obj, and failure sends the error
     * message, always with arg2 set to 0.
     */
    private final class ListCallback<T> implements IThingResultCallback<List<T>> {
        private final int what;

        ListCallback(int what) {
            this.what = what;
        }

        @Override
        public void onSuccess(List<T> result) {
            send(what, true, 0, result);
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            send(what, false, 0, errorMessage);
        }
    }

    /**
     * Used for player operations. The session id, request id, data and error code from the SDK are
     * all dropped; only the what, arg2 and obj fixed at creation are sent, together with the
     * success flag.
     */
    private final class Reply implements OperationDelegateCallBack {
        private final int what;
        private final int arg2;
        private final Object obj;

        Reply(int what, int arg2, Object obj) {
            this.what = what;
            this.arg2 = arg2;
            this.obj = obj;
        }

        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
            send(what, true, arg2, obj);
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
            // A failure carries the same arg2 and obj as a success, so the receiver can tell the
            // two apart only by arg1.
            send(what, false, arg2, obj);
        }
    }
}
