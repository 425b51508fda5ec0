/*
 * The presenter of a cloud-storage playback screen: V is the screen, M the cloud data model, T the
 * AI event tag bean of the tag strip.
 */
package com.calverex.smart.ipc.panel.api.cloud;

import android.os.Handler;

import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectEventBean;

import java.util.HashMap;
import java.util.List;

public interface ICameraCloudPresenter<V extends ICameraCloudView, M extends ICameraCloudModel, T> {

    /** The listener that a custom business (such as a door lock) gives the cloud screen. */
    ICameraStorageCustomListener getCloudCustomListener();

    /**
     * A detection tag row was tapped: wasSelected is the row's state before the tap, selection
     * the rows' current states, which the presenter updates.
     */
    void detectTagItemClick(boolean wasSelected, DetectEventBean tag, HashMap<DetectEventBean, Boolean> selection);

    /** Filters the clips by the confirmed detection tags. */
    void detectTagFilter(List<DetectEventBean> selectedTags);

    void attachMV(V view, M model);

    String getDevId();

    Handler getHandler();

    IThingCloudCamera getCloudCamera();

    void setBizType(String bizType);

    boolean isDoorLockBizType();

    void setCustomListener(ICameraStorageCustomListener listener);

    void setTimeRangeBeanStartTime(int startTime);

    boolean isRequestData();

    void setRequestData(boolean requestData);

    void getShareControlPermission();

    boolean getPermission();

    boolean hasWatchPermission();

    void queryBannerInfo(String devId);

    void queryAITagList();

    AIDetectConfigBean getAIDetectConfigBean();

    List<CloudDayBean> getCloudDays();

    CloudDayBean getCurrentCloudBean();

    void selectCloudDay(CloudDayBean day);

    long getCurrentPlayTimestamp();

    CloudVideoPlayStatus.PlayStatus getPlayState();

    void playByTimePieceData(TimePieceBean piece);

    void pauseVideo();

    void resumeVideo();

    void pauseOrResumeVideo();

    void tryPlayCloudDataFromBackground();

    void retry();

    void videoViewClick(boolean portrait);

    void switchMuteValue();

    int getSdkProvider();

    boolean isSupportAov();

    boolean isRecording();

    boolean isRequestMotionDetect();

    void handleRecordClick();

    void handleRecordClickWithEnhanced();

    void stopCloudRecordLocalMP4();

    void snapshotClick();

    void snapshotClickWithEnhanced();

    void setPlayCloudDataSpeed(int speed);

    void setPlayCloudDataSpeedTemporarily(int speed);

    int getLastMultiple();

    boolean isTemporaryCloudSpeedSupported();

    boolean isPlayCloudDataAISpeed();

    boolean isAISpeedCached();

    void enablePlayCloudDataAISpeed(int minSpeed, int maxSpeed);

    void disablePlayCloudDataAISpeed();

    void disablePlayCloudDataAISpeedTemporarily();

    void deleteToday(CloudDeleteStatus.IDeleteStatusListener listener);

    void deleteSelect(long startTime, long endTime, CloudDeleteStatus.IDeleteStatusListener listener);

    void startCloudDataDownload(long startTime, long endTime);

    void startCloudDataDownloadWithEnhanced(long startTime, long endTime);

    void cancelDownload();

    void getCloudStorageUrl(long homeId);

    void getCloudUrls(long startTime, long endTime);

    void goAIDetectConfig(long homeId);

    void onResume();

    void onPause();

    void onDestroy();
}
