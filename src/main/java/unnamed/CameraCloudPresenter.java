/*
 * The presenter of a camera's cloud playback screen. It asks its model for the days with cloud
 * recordings, picks a day (the one holding the start time the screen was opened with, else the
 * latest), lists that day's clips and plays one (the clip holding the start time, else the first),
 * and keeps the play state, speed, mute and recording state that the screen reads. Results come
 * back from the model as messages on this presenter's main-thread Handler and are passed on to
 * the screen (ICameraCloudView).
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.business.PanelBusiness;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDownLoadStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudRecordStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudTimeRangeGroupBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus.PlayStatus;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectEventBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Playback starts in a chain. onResume queries the days, the MSG_CLOUD_DAYS answer picks a day in
 * onCloudDays, selectCloudDay queries its clips, the MSG_TIME_PIECES answer picks a clip in
 * onTimePieces, and playByTimePieceData asks the model to play it. Play state changes only when
 * MSG_PLAY, MSG_PAUSE or MSG_RESUME confirm it, or when stopPlay runs.
 */
public class CameraCloudPresenter implements ICameraCloudPresenter<ICameraCloudView, ICameraCloudModel, AIDetectEventBean> {
    /** The code showNoCloudDataView gets when the device has no cloud recordings. */
    public static final int NO_CLOUD_DATA = 10002;
    /**
     * Compared to bizType ignoring case, so "DoorLock" and "doorlock" both count as a door lock.
     */
    private static final String DOOR_LOCK = "doorLock";

    private final Context context;
    private final String devId;
    /**
     * The Handler is built on the main looper, so the model's answers are handled on the main
     * thread whatever thread the SDK answers on. handleMessage is its callback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    private ICameraCloudView view;
    private ICameraCloudModel model;
    private String bizType = "camera";
    private ICameraStorageCustomListener customListener;
    /**
     * A start time given by the caller and used once to choose both the day and the clip inside
     * it. -1 means none was given, and onTimePieces resets it to -1 after one use.
     */
    private int timeRangeBeanStartTime = -1;
    private boolean requestData;
    /**
     * Stops onResume from querying the days again on every resume. It is cleared when the query
     * fails, so the next resume tries again.
     */
    private boolean daysRequested;
    private final List<CloudDayBean> cloudDays = new ArrayList<>();
    private CloudDayBean currentDay;
    private final List<TimePieceBean> timePieces = new ArrayList<>();
    /**
     * The piece most recently handed to the model to play. retry and pauseOrResumeVideo play it
     * again, getCurrentPlayTimestamp reads its play time, and a successful delete clears it.
     */
    private TimePieceBean lastPiece;
    /**
     * PAUSE means nothing is loaded, for example at start or after stopPlay, while PLAY_PAUSE
     * means a loaded video that the user paused. The two are handled differently below.
     */
    private PlayStatus playState = PlayStatus.PAUSE;
    /**
     * Set by onPause when the video was playing, and consumed once by
     * tryPlayCloudDataFromBackground.
     */
    private boolean pausedInBackground;
    private boolean controlPermission = true;
    private boolean watchPermission = true;
    /**
     * Starts muted, and changes only when the model confirms a mute change.
     */
    private boolean mute = true;
    private boolean recording;
    /**
     * The last speed confirmed by a lasting (non-temporary) speed change. Temporary and AI speeds
     * do not touch it.
     */
    private int lastMultiple = 1;
    /**
     * While this is true, handleMessage ignores MSG_SPEED answers, so neither lastMultiple nor the
     * screen's speed display changes.
     */
    private boolean temporarySpeed;
    private boolean aiSpeed;
    /**
     * Remembers that AI speed was on when it was turned off temporarily, so the screen can restore
     * it later.
     */
    private boolean aiSpeedCached;
    private final AIDetectConfigBean aiDetectConfigBean = new AIDetectConfigBean();
    private final List<DetectEventBean> selectedTags = new ArrayList<>();

    public CameraCloudPresenter(Context context, String devId) {
        this.context = context;
        this.devId = devId;
    }

    @Override
    public void attachMV(ICameraCloudView view, ICameraCloudModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public String getDevId() {
        return devId;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public IThingCloudCamera getCloudCamera() {
        return model == null ? null : model.getCloudCamera();
    }

    @Override
    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    @Override
    public boolean isDoorLockBizType() {
        return DOOR_LOCK.equalsIgnoreCase(bizType);
    }

    @Override
    public void setCustomListener(ICameraStorageCustomListener listener) {
        this.customListener = listener;
    }

    @Override
    public ICameraStorageCustomListener getCloudCustomListener() {
        return customListener;
    }

    @Override
    public void setTimeRangeBeanStartTime(int startTime) {
        this.timeRangeBeanStartTime = startTime;
    }

    @Override
    public boolean isRequestData() {
        return requestData;
    }

    @Override
    public void setRequestData(boolean requestData) {
        this.requestData = requestData;
    }

    /** A shared device may be watched but not edited (no delete or download). */
    @Override
    public void getShareControlPermission() {
        DeviceBean device = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        // A device with no bean counts as owned; control is lost only when the bean is flagged as
        // shared.
        controlPermission = device == null || !Boolean.TRUE.equals(device.getIsShare());
        view.onHasControlPermission(controlPermission);
        view.onHasWatchPermission(watchPermission);
    }

    @Override
    public boolean getPermission() {
        return controlPermission;
    }

    @Override
    public boolean hasWatchPermission() {
        return watchPermission;
    }

    @Override
    public void queryBannerInfo(String devId) {
        // The cloud-service banner comes with the purchase pages, which this build lacks.
    }

    @Override
    public void queryAITagList() {
        view.updateAITag();
    }

    @Override
    public AIDetectConfigBean getAIDetectConfigBean() {
        return aiDetectConfigBean;
    }

    @Override
    public void detectTagItemClick(boolean wasSelected, DetectEventBean tag, HashMap<DetectEventBean, Boolean> selection) {
        // Records the tag's new state, the opposite of wasSelected, in the caller's map.
        selection.put(tag, !wasSelected);
    }

    @Override
    public void detectTagFilter(List<DetectEventBean> selectedTags) {
        // The tags are copied, so later changes to the caller's list do not alter the filter.
        this.selectedTags.clear();
        this.selectedTags.addAll(selectedTags);
        view.updateDetectTag();
    }

    @Override
    public List<CloudDayBean> getCloudDays() {
        return cloudDays;
    }

    @Override
    public CloudDayBean getCurrentCloudBean() {
        return currentDay;
    }

    @Override
    public void selectCloudDay(CloudDayBean day) {
        // A null day deselects: the clips are cleared and play stops, but the screen is not told.
        if (day == null) {
            currentDay = null;
            timePieces.clear();
            stopPlay();
            return;
        }
        currentDay = day;
        // The screen gets the day's index in cloudDays, which is -1 when the day is not in the
        // list, before the clip query is sent.
        view.updateDayListView(cloudDays.indexOf(day), day, cloudDays);
        model.queryTimePieces(day);
    }

    @Override
    public long getCurrentPlayTimestamp() {
        // -1 when nothing has been played yet.
        return lastPiece == null ? -1 : lastPiece.getPlayTime();
    }

    @Override
    public PlayStatus getPlayState() {
        return playState;
    }

    @Override
    public void playByTimePieceData(TimePieceBean piece) {
        if (piece == null || model == null) {
            return;
        }
        // A play time outside the piece is reset to the piece's start, and this changes the
        // caller's bean itself. For example, a piece from 100 to 200 with play time 250 plays from
        // 100.
        if (piece.getPlayTime() < piece.getStartTime() || piece.getPlayTime() > piece.getEndTime()) {
            piece.setPlayTime(piece.getStartTime());
        }
        // Stored before the answer comes back, so retry can replay this piece even when the play
        // fails.
        lastPiece = piece;
        model.play(piece);
    }

    @Override
    public void pauseVideo() {
        // Only a playing video is paused. In any other state the call does nothing.
        if (playState == PlayStatus.PLAYING) {
            model.pause();
        }
    }

    @Override
    public void resumeVideo() {
        if (playState == PlayStatus.PLAY_PAUSE) {
            model.resume();
        }
    }

    @Override
    public void pauseOrResumeVideo() {
        // PLAYING pauses and PLAY_PAUSE resumes. Any other state (PAUSE, ERROR and so on) starts
        // lastPiece again from scratch, which does nothing if no piece was ever played.
        if (playState == PlayStatus.PLAYING) {
            pauseVideo();
        } else if (playState == PlayStatus.PLAY_PAUSE) {
            resumeVideo();
        } else {
            playByTimePieceData(lastPiece);
        }
    }

    @Override
    public void tryPlayCloudDataFromBackground() {
        if (pausedInBackground) {
            pausedInBackground = false;
            // resumeVideo acts only in PLAY_PAUSE, so this does nothing unless the video was
            // paused after onPause saw it playing.
            resumeVideo();
        }
    }

    @Override
    public void retry() {
        // With a piece on hand it is played again. Before any piece exists, the whole chain
        // restarts from the day query.
        if (lastPiece != null) {
            playByTimePieceData(lastPiece);
        } else {
            daysRequested = true;
            model.queryCloudDays();
        }
    }

    @Override
    public void videoViewClick(boolean portrait) {
        // The third argument is true in landscape.
        view.onVideoViewClick(playState == PlayStatus.PLAYING, aiSpeed, !portrait);
    }

    @Override
    public void switchMuteValue() {
        // Asks for the opposite of the confirmed state. The mute field itself changes only when
        // the MSG_MUTE answer succeeds.
        model.setMute(!mute);
    }

    @Override
    public int getSdkProvider() {
        return 2;
    }

    @Override
    public boolean isSupportAov() {
        return false;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public boolean isRequestMotionDetect() {
        return false;
    }

    @Override
    public void handleRecordClick() {
        IThingCloudCamera camera = getCloudCamera();
        // Because && binds tighter than ||, this returns when there is no camera, or when the
        // video is neither playing nor being recorded. A recording in progress can therefore be
        // stopped in any play state.
        if (camera == null || playState != PlayStatus.PLAYING && !recording) {
            return;
        }
        if (recording) {
            stopCloudRecordLocalMP4();
            return;
        }
        // Recordings go into cloud_record in the cache folder, each named by the current time in
        // milliseconds.
        File dir = new File(context.getCacheDir(), "cloud_record");
        dir.mkdirs();
        camera.startRecordLocalMp4(new File(dir, System.currentTimeMillis() + ".mp4").getPath(), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // recording turns true only when the SDK confirms the start, so a click before
                // that answer arrives starts another recording.
                recording = true;
                view.onRecordStatus(new CloudRecordStatus(CloudRecordStatus.RecordStatus.RECORDING));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                recording = false;
                view.onRecordStatus(new CloudRecordStatus(CloudRecordStatus.RecordStatus.NOT_RECORDING));
            }
        });
    }

    @Override
    public void handleRecordClickWithEnhanced() {
        handleRecordClick();
    }

    @Override
    public void stopCloudRecordLocalMP4() {
        IThingCloudCamera camera = getCloudCamera();
        if (!recording || camera == null) {
            return;
        }
        // Cleared before the SDK answers, so a second stop click returns early even if the first
        // stop later fails.
        recording = false;
        camera.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                view.onRecordStatus(new CloudRecordStatus(CloudRecordStatus.RecordStatus.READY));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                view.onRecordStatus(new CloudRecordStatus(CloudRecordStatus.RecordStatus.ERROR));
            }
        });
    }

    @Override
    public void snapshotClick() {
        IThingCloudCamera camera = getCloudCamera();
        // A snapshot needs a loaded frame, so it is taken only while the video is playing or
        // paused by the user.
        if (camera == null || playState != PlayStatus.PLAYING && playState != PlayStatus.PLAY_PAUSE) {
            return;
        }
        // The name is computed once, so success and failure report the same file name to the
        // screen.
        String name = System.currentTimeMillis() + ".jpg";
        File dir = new File(context.getCacheDir(), "cloud_snapshot");
        dir.mkdirs();
        camera.snapshot(new File(dir, name).getPath(), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                view.onSnapShotResult(true, true, name);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                view.onSnapShotResult(false, false, name);
            }
        });
    }

    @Override
    public void snapshotClickWithEnhanced() {
        snapshotClick();
    }

    @Override
    public void setPlayCloudDataSpeed(int speed) {
        // A lasting change: its MSG_SPEED answer updates lastMultiple and is passed on to the
        // screen.
        temporarySpeed = false;
        model.setSpeed(speed);
    }

    /** A speed that lasts while the screen holds it (the long-press boost): the last multiple stays. */
    @Override
    public void setPlayCloudDataSpeedTemporarily(int speed) {
        // For example, after setPlayCloudDataSpeed(1) followed by a temporary 4, lastMultiple
        // stays 1 and the screen hears nothing about the 4.
        temporarySpeed = true;
        model.setSpeed(speed);
    }

    @Override
    public int getLastMultiple() {
        return lastMultiple;
    }

    @Override
    public boolean isTemporaryCloudSpeedSupported() {
        return true;
    }

    @Override
    public boolean isPlayCloudDataAISpeed() {
        return aiSpeed;
    }

    @Override
    public boolean isAISpeedCached() {
        return aiSpeedCached;
    }

    /** AI speed: the clip plays at maxSpeed between events (the player goes back to minSpeed in them). */
    @Override
    public void enablePlayCloudDataAISpeed(int minSpeed, int maxSpeed) {
        aiSpeed = true;
        aiSpeedCached = false;
        // Marked temporary so that the answer for maxSpeed does not replace lastMultiple.
        temporarySpeed = true;
        model.setSpeed(maxSpeed);
    }

    @Override
    public void disablePlayCloudDataAISpeed() {
        aiSpeed = false;
        aiSpeedCached = false;
    }

    @Override
    public void disablePlayCloudDataAISpeedTemporarily() {
        // Keeps the earlier AI speed state so isAISpeedCached can report it.
        // disablePlayCloudDataAISpeed clears both this and aiSpeed.
        aiSpeedCached = aiSpeed;
        aiSpeed = false;
    }

    @Override
    public void deleteToday(CloudDeleteStatus.IDeleteStatusListener listener) {
        if (currentDay != null) {
            // Deletes the current day as a whole, from its start-of-day time to its end-of-day
            // time. With no day selected it does nothing.
            deleteSelect(currentDay.getCurrentStartDayTime(), currentDay.getCurrentDayEndTime(), listener);
        }
    }

    /** The screen confirms first; a confirmed delete goes to the model. */
    @Override
    public void deleteSelect(long startTime, long endTime, CloudDeleteStatus.IDeleteStatusListener listener) {
        // The listener is asked to confirm. Only a true answer shows the loading dialog and sends
        // the delete, whose result comes back later as MSG_DELETE.
        listener.onDeleteStatusCheck(CloudDeleteStatus.DeleteStatus.DELETESUCESS, startTime, endTime, false, false, checked -> {
            if (checked) {
                view.loadingDialog(true);
                model.delete(startTime, endTime);
            }
        });
    }

    @Override
    public void startCloudDataDownload(long startTime, long endTime) {
        IThingCloudCamera camera = getCloudCamera();
        if (camera == null) {
            return;
        }
        // The download is announced first with DOWNLOADPERMISSION and progress 0, before the SDK
        // is called.
        view.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWNLOADPERMISSION, "0", 0));
        File dir = new File(context.getCacheDir(), "cloud_download");
        dir.mkdirs();
        // The file is named by its range in cloud_download. For example, range 1000 to 2000 goes
        // to 1000_2000.mp4, so asking for the same range again writes to the same path.
        camera.startCloudDataDownload(devId, startTime, endTime, new File(dir, startTime + "_" + endTime + ".mp4").getPath(),
                new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        view.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWNLOADSUCCESS, "0", 100));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        // The SDK's error code is passed on as text; progress is reported as 0.
                        view.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWNLOADFAILURE,
                                String.valueOf(errCode), 0));
                    }
                });
    }

    @Override
    public void startCloudDataDownloadWithEnhanced(long startTime, long endTime) {
        startCloudDataDownload(startTime, endTime);
    }

    @Override
    public void cancelDownload() {
        IThingCloudCamera camera = getCloudCamera();
        if (camera != null) {
            camera.cancelCloudDataDownload();
        }
    }

    @Override
    public void getCloudStorageUrl(long homeId) {
        // A new PanelBusiness is made for each call rather than kept as a field.
        new PanelBusiness().getCloudStorageUrl(devId, homeId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                view.onCloudStorageUrl(false, null);
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                // A success with a null or empty url is reported to the screen as false.
                view.onCloudStorageUrl(result != null && !result.isEmpty(), result);
            }
        });
    }

    @Override
    public void getCloudUrls(long startTime, long endTime) {
        // Cloud file links come with the SDK's download service, which this build lacks.
    }

    @Override
    public void goAIDetectConfig(long homeId) {
        // The AI detection settings are a mini-app page that this build lacks.
    }

    @Override
    public void onResume() {
        // The days are queried only after setRequestData(true) and attachMV, and only once until a
        // failed query clears daysRequested.
        if (requestData && !daysRequested && model != null) {
            daysRequested = true;
            model.queryCloudDays();
        }
    }

    @Override
    public void onPause() {
        // Only records whether the video was playing; nothing is paused here.
        pausedInBackground = playState == PlayStatus.PLAYING;
    }

    @Override
    public void onDestroy() {
        // Queued answers are dropped before the model is torn down; a null token removes every
        // message and callback on the Handler.
        handler.removeCallbacksAndMessages(null);
        if (model != null) {
            model.onDestroy();
        }
    }

    private void stopPlay() {
        if (model != null) {
            model.stop();
        }
        // Set to PAUSE, the not-loaded state, so a later pauseOrResumeVideo plays a piece from
        // scratch instead of resuming.
        playState = PlayStatus.PAUSE;
    }

    @SuppressWarnings("unchecked")
    private boolean handleMessage(Message msg) {
        if (view == null) {
            // Answers that arrive before attachMV are consumed and dropped.
            return true;
        }
        boolean ok = msg.arg1 == 1;
        switch (msg.what) {
            case ICameraCloudModel.MSG_CLOUD_DAYS:
                // obj holds the list only on success and the error message on failure, so it is
                // cast only when the answer succeeded.
                onCloudDays(ok, ok ? (List<CloudDayBean>) msg.obj : null);
                break;
            case ICameraCloudModel.MSG_TIME_PIECES:
                onTimePieces(ok, ok ? (List<TimePieceBean>) msg.obj : null);
                break;
            case ICameraCloudModel.MSG_PLAY:
                if (ok) {
                    playState = PlayStatus.PLAYING;
                    view.onRecVideoFirstFrame();
                    view.onVideoPlayStatus(new CloudVideoPlayStatus(PlayStatus.PLAYING, null));
                    // obj is the piece that was played, so the screen is told the play time the
                    // clip started from.
                    view.onViewFrameInfo(true, ((TimePieceBean) msg.obj).getPlayTime(), true);
                } else {
                    playState = PlayStatus.ERROR;
                    view.onVideoPlayStatus(new CloudVideoPlayStatus(PlayStatus.ERROR, null));
                }
                break;
            case ICameraCloudModel.MSG_PAUSE:
                if (ok) {
                    playState = PlayStatus.PLAY_PAUSE;
                    // The screen is told PAUSE while the internal state becomes PLAY_PAUSE, the
                    // user-paused state that resumeVideo looks for.
                    view.onVideoPlayStatus(new CloudVideoPlayStatus(PlayStatus.PAUSE, null));
                }
                break;
            case ICameraCloudModel.MSG_RESUME:
                if (ok) {
                    playState = PlayStatus.PLAYING;
                    // A resume reaches the screen as two statuses, PLAY_RESUME and then PLAYING.
                    view.onVideoPlayStatus(new CloudVideoPlayStatus(PlayStatus.PLAY_RESUME, null));
                    view.onVideoPlayStatus(new CloudVideoPlayStatus(PlayStatus.PLAYING, null));
                }
                break;
            case ICameraCloudModel.MSG_SPEED:
                if (!temporarySpeed) {
                    if (ok) {
                        // lastMultiple takes the speed only when it succeeded. A failure still
                        // reports the speed that was asked for.
                        lastMultiple = msg.arg2;
                    }
                    view.onSpeedPlay(ok, msg.arg2);
                }
                break;
            case ICameraCloudModel.MSG_MUTE:
                if (ok) {
                    // arg2 1 means muted. On failure the old value stays and is the one reported.
                    mute = msg.arg2 == 1;
                }
                view.onMuteStatus(ok, mute ? 1 : 0);
                break;
            case ICameraCloudModel.MSG_DELETE:
                view.loadingDialog(false);
                view.onDeleteStatus(ok ? CloudDeleteStatus.DeleteStatus.DELETESUCESS : CloudDeleteStatus.DeleteStatus.DELETEFAILURE,
                        msg.obj instanceof String ? (String) msg.obj : "");
                if (ok) {
                    // After a successful delete, playback stops, lastPiece is dropped, and the
                    // days are queried again, which picks a day and plays from it anew.
                    stopPlay();
                    lastPiece = null;
                    model.queryCloudDays();
                }
                break;
            default:
                // Returning false lets the Handler pass codes not handled here on to its own
                // handleMessage.
                return false;
        }
        return true;
    }

    private void onCloudDays(boolean ok, List<CloudDayBean> days) {
        if (!ok) {
            // Cleared so that the next onResume asks for the days again.
            daysRequested = false;
            view.onVideoPlayStatus(new CloudVideoPlayStatus(PlayStatus.NETWORK_ERROR, null));
            return;
        }
        cloudDays.clear();
        cloudDays.addAll(days);
        if (cloudDays.isEmpty()) {
            view.showNoCloudDataView(NO_CLOUD_DATA);
            view.onVideoPlayStatus(new CloudVideoPlayStatus(PlayStatus.NO_DATA, null));
            return;
        }
        // The default is the last day in the list. The loop picks the day that holds
        // timeRangeBeanStartTime, and the last match wins; a start time inside day 3 of 5, for
        // example, selects day 3.
        CloudDayBean day = cloudDays.get(cloudDays.size() - 1);
        for (CloudDayBean d : cloudDays) {
            if (timeRangeBeanStartTime >= d.getCurrentStartDayTime() && timeRangeBeanStartTime <= d.getCurrentDayEndTime()) {
                day = d;
            }
        }
        selectCloudDay(day);
    }

    private void onTimePieces(boolean ok, List<TimePieceBean> pieces) {
        if (!ok) {
            view.onVideoPlayStatus(new CloudVideoPlayStatus(PlayStatus.NETWORK_ERROR, null));
            return;
        }
        timePieces.clear();
        timePieces.addAll(pieces);
        // Sorted by start time, so the ruler, the range list and the first-clip fallback below all
        // follow time order.
        Collections.sort(timePieces, (a, b) -> Integer.compare(a.getStartTime(), b.getStartTime()));
        List<TimeRangeBean> ranges = new ArrayList<>();
        for (TimePieceBean piece : timePieces) {
            ranges.add(new TimeRangeBean(piece.getStartTime(), piece.getEndTime()));
        }
        // The ruler is given 0 as the day's start when no day is selected.
        long dayStart = currentDay == null ? 0 : currentDay.getCurrentStartDayTime();
        view.updateTimerRuler(timePieces, dayStart);
        // The group list is always sent empty.
        view.updateTimeRangeListView(ranges, new ArrayList<CloudTimeRangeGroupBean>(), "cloud");
        if (timePieces.isEmpty()) {
            view.onVideoPlayStatus(new CloudVideoPlayStatus(PlayStatus.NO_DATA, null));
            return;
        }
        TimePieceBean start = timePieces.get(0);
        int playTime = start.getStartTime();
        for (TimePieceBean piece : timePieces) {
            // The last matching clip wins, and play starts at the given start time rather than the
            // clip's start. For example, a clip from 100 to 200 with start time 150 plays from
            // 150.
            if (timeRangeBeanStartTime >= piece.getStartTime() && timeRangeBeanStartTime <= piece.getEndTime()) {
                start = piece;
                playTime = timeRangeBeanStartTime;
            }
        }
        // Used once only, so a later choice of day plays its first clip.
        timeRangeBeanStartTime = -1;
        // A new bean is played, so the play-time reset in playByTimePieceData never alters the
        // entries stored in timePieces.
        TimePieceBean play = new TimePieceBean();
        play.setStartTime(start.getStartTime());
        play.setEndTime(start.getEndTime());
        play.setPlayTime(playTime);
        playByTimePieceData(play);
    }
}
