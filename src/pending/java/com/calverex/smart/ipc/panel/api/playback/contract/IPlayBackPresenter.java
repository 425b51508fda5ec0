/*
 * Declares the contract a playback presenter must meet and binds it, through IBasePresenter, to
 * IPlayBackModel as its model and IPlayBackView as its view. Nearly every member is abstract and
 * must be supplied by the implementing class. The four default methods add no playback logic: each
 * forwards its arguments unchanged to one abstract method, with Tracer calls around it. So an
 * implementation that overrides only the abstract methods also decides what the "Enhanced" and
 * three-argument variants do. Results are mostly void or simple flags; videoViewClick is the one
 * member that reports back through a BaseConsumer callback.
 */
package com.calverex.smart.ipc.panel.api.playback.contract;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;
import com.calverex.smart.ipc.panel.api.base.basemvp.callback.BaseConsumer;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackSupportEventBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.calverex.smart.ipc.panel.api.playback.bean.QuickPlayBackConfigBean;
import com.calverex.smart.ipc.panel.api.playback.bean.VideoPlayStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.VideoStatusBean;

import java.util.List;

import unnamed.Tracer;

/**
 * The type arguments fix the model and view every implementation works with inside the
 * IBasePresenter contract, so a presenter written against other model or view types will not
 * satisfy this interface.
 */
public interface IPlayBackPresenter extends IBasePresenter<IPlayBackModel, IPlayBackView> {

    /**
     * This two-argument form is the one implementations supply; the three-argument default
     * overload further down always ends up here.
     */
    void goPlaybackSet(Context context, String devId);

    boolean hasControlPermission();

    boolean hasWatchPermission();

    boolean isSupportRecordSet();

    void setLowPowerDevice(boolean lowPowerDevice);

    /**
     * Takes an isCache flag and a year and month pair but returns nothing, so any calendar data
     * produced has to reach the caller some other way than a return value.
     */
    void getPlayBackCalendarDataFromMonth(boolean isCache, int year, int month);

    /**
     * A single entry point covers both directions: the isPause flag picks between pausing and
     * resuming instead of there being two methods.
     */
    void playBackPauseOrResume(boolean isPause);

    /**
     * Lists the PlayVideoSpeed.Speed values an implementation accepts; setPlayBackSpeed takes the
     * same Speed type.
     */
    List<PlayVideoSpeed.Speed> getSupportSpeed();

    boolean isSupportPlaySpeed();

    /**
     * Takes no argument, so which speed comes next is chosen entirely by the implementation,
     * unlike setPlayBackSpeed, where the caller names the speed.
     */
    void switchPlayBackSpeed();

    void setPlayBackSpeed(PlayVideoSpeed.Speed speed);

    boolean isSupportEventFilter();

    /**
     * Takes the same time string and isClickPlay flag as startPlayBack, plus the list of
     * PlayBackSupportEventBean entries to filter by.
     */
    void startPlayBackWithEventFilter(String dateTime, boolean isClickPlay, List<PlayBackSupportEventBean> playBackSupportEventList);

    boolean isSupportPlayBackV2();

    void queryEventInfo();

    boolean inOnline();

    void stopPlayBack();

    void seekPlayVideo(@NonNull TimePieceBean timePieceBean);

    boolean isAovOfCurrentTimePieceBean();

    boolean isInBusy();

    void startPlayBack(String time, boolean isClickPlay);

    boolean isShareDevice();

    void switchMute();

    void deleteCurrentDayData();

    boolean isSupportDeleteByDay();

    void setHidden(boolean hidden);

    boolean isXvrSubDevice();

    void setSupportAov(boolean supportAov);

    boolean isSupportAov();

    /**
     * Builds a String from an int offset and a refresh flag; the return value carries no non-null
     * annotation, so callers cannot rely on it being non-null.
     */
    String initStartTime(int startTimeOffset, boolean isRefresh);

    boolean isCameraInit();

    /**
     * Reports the speed as an int, while setPlayBackSpeed and getSupportSpeed use
     * PlayVideoSpeed.Speed, so callers that mix the two must convert between the types themselves.
     */
    int currentPlayBackSpeed();

    @NonNull
    ICameraStorageCustomListener getCustomListener();

    /**
     * Callers must not pass null; the paired getter's non-null promise holds only if this setter
     * never stores null.
     */
    void setCustomListener(@NonNull ICameraStorageCustomListener callback);

    /**
     * The VideoStatusBean is delivered through callback rather than returned; the final modifier
     * on a parameter in an interface does not bind implementations.
     */
    void videoViewClick(boolean isCache, final BaseConsumer<VideoStatusBean> callback);

    boolean getRecordSwitch();

    void retryPlay();

    QuickPlayBackConfigBean getQuickPlayConfig();

    VideoPlayStatus.PlayStatus checkPlayStatus();

    void queryBannerInfo(String snCode);

    void queryCloudStorageStatus();

    void requestSDFormatPercent();

    void formatSdCard();

    /**
     * The monitor is typed as Object, so the compiler checks nothing about it and any type check
     * has to happen inside the implementation.
     */
    void generateMonitor(Object monitor);

    IThingSmartCameraP2P<Object> getP2PCamera();

    boolean isDownloading();

    boolean isRecording();

    int getSdkProvider();

    boolean isSupportScaleButton();

    boolean isReconnect();

    boolean isSupportDownload();

    /**
     * Both bounds are plain longs with no declared unit or ordering rule;
     * startDownloadWithEnhanced forwards to this method with identical values.
     */
    void startDownload(long startTime, long endTime);

    void stopDownLoad();

    /**
     * Looks a data point up by its code, while isSupportPickup below takes a String named as an
     * id; the two are keyed differently.
     */
    boolean isDPSupportByCode(String dpCode);

    boolean isSupportPickup(String dpId);

    /**
     * startVideoRecordWithEnhanced passes its arguments here untouched, so any check on
     * mCameraType, mP2PId or resolution belongs to the implementation.
     */
    void startVideoRecord(Context context, int mCameraType, String mP2PId, String resolution);

    void stopRecordVideo(boolean isClickRecord);

    /**
     * snapshotWithEnhanced reaches this method with the same three arguments, so validation of
     * them lives only in the implementation.
     */
    void snapshot(Context context, int mCameraType, String mP2PId);

    VideoPlayStatus.PlayStatus getPlayStatus();

    /**
     * Discards isShareDevice and calls the two-argument goPlaybackSet with context and devId only,
     * so the flag has no effect unless an implementation overrides this default; for example,
     * goPlaybackSet(ctx, "d1", true) and goPlaybackSet(ctx, "d1", false) reach the implementation
     * identically.
     */
    default void goPlaybackSet(Context context, String devId, boolean isShareDevice) {
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        // Overload resolution picks the two-argument abstract method here, not this default, so
        // the call does not recurse.
        goPlaybackSet(context,devId);
    }

    /**
     * Forwards to snapshot with the same three arguments between two runs of Tracer calls; the
     * forwarded call is the only statement that uses the method's arguments.
     */
    default void snapshotWithEnhanced(Context context, int mCameraType, String mP2PId) {
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        // If snapshot throws, the Tracer calls after it never run, because nothing here catches
        // the exception or uses finally.
        snapshot(context,mCameraType,mP2PId);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
    }

    /**
     * Forwards startTime and endTime unchanged to startDownload, with Tracer calls before and
     * after; it adds no range or ordering check of its own.
     */
    default void startDownloadWithEnhanced(long startTime, long endTime) {
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        // An exception from startDownload skips the trailing Tracer calls, since nothing here
        // catches it.
        startDownload(startTime,endTime);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
    }

    /**
     * Forwards all four arguments unchanged to startVideoRecord, with Tracer calls before and
     * after; any result or failure comes from the implementation.
     */
    default void startVideoRecordWithEnhanced(Context context, int mCameraType, String mP2PId,String resolution) {
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        // As in the other wrappers, an exception thrown here leaves the following Tracer calls
        // unrun.
        startVideoRecord(context,mCameraType,mP2PId,resolution);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
        Tracer.trace();
        Tracer.traceLevel(0);
        Tracer.traceLevel(0);
    }
}
