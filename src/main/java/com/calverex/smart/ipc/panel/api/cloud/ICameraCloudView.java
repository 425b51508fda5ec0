/*
 * The cloud-storage playback screen as its presenter sees it (CloudStorageFragment answers these
 * callbacks).
 */
package com.calverex.smart.ipc.panel.api.cloud;

import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.AITimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDownLoadStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudRecordStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudTimeRangeGroupBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectConfigBean;

import java.util.List;

/**
 * Every method returns void, so results flow one way, from presenter to screen. Play, record,
 * download and delete states arrive as the status beans of the cloud bean package. Days, clips, AI
 * and detection tags and time ranges arrive as lists or config beans for the screen to redraw.
 */
public interface ICameraCloudView {
    void loadingDialog(boolean show);

    void onBannerInfo(CameraCloudBannerBean bannerBean);

    void onCloudStorageUrl(boolean success, String url);

    /**
     * deleteStatus is either DELETESUCESS or DELETEFAILURE, and message is the text that goes with
     * it.
     */
    void onDeleteStatus(CloudDeleteStatus.DeleteStatus deleteStatus, String message);

    /**
     * The bean carries one download step; getProgress gives 0-100 and getErrorCode gives a
     * failure's code as text.
     */
    void onDownLoadStatus(CloudDownLoadStatus status);

    void onHasControlPermission(boolean hasPermission);

    void onHasWatchPermission(boolean hasPermission);

    void onRecVideoFirstFrame();

    void onSnapShotResult(boolean success, boolean isShow, String fileName);

    void onRecordType(int recordType);

    void onMuteStatus(boolean mute, int mode);

    void onSpeedPlay(boolean success, int action);

    /**
     * The state is one of READY, RECORDING, NOT_RECORDING, SDCARD_NOT_EXIST or ERROR.
     */
    void onRecordStatus(CloudRecordStatus status);

    /**
     * getStatusStr is the text to show for the state: an error message, or empty.
     */
    void onVideoPlayStatus(CloudVideoPlayStatus status);

    void onVideoViewClick(boolean isPlayView, boolean hasDefinedAISpeed, boolean isFullscreen);

    /**
     * This overload hands the screen a new AI detect config; the one without arguments passes
     * none.
     */
    void updateAITag(AIDetectConfigBean aiDetectConfigBean);

    void updateAITag();

    void updateAITimerRuler(List<AITimePieceBean> aiTimePieceBeanList);

    void updateDayListView(int pDay, CloudDayBean currentDay, List<CloudDayBean> cloudDays);

    void showNoPermission();

    void showNoCloudDataView(int day);

    void showAICloudDialog(String eventId);

    void showPlayPreviewBubble(boolean show, int type, String startTime, String endTime);

    void onViewFrameInfo(boolean isPreview, long frameTimeStamp, boolean showDuration);

    /**
     * This overload hands the screen new detection tags; the one without arguments passes none.
     */
    void updateDetectTag(DetectConfigBean detectTags);

    void updateDetectTag();

    void updateTimeRangeListView(List<TimeRangeBean> timeRangeList, List<CloudTimeRangeGroupBean> tagRangeList, String playBackType);

    void updateTimerRuler(List<TimePieceBean> timePieceBeans, long timestamp);
}
