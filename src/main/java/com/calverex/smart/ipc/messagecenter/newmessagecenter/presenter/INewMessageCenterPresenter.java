/*
 * Declares the calls a view makes on the message center presenter: loading and paging camera
 * messages under a filter and date range, reading the loaded list and selection, driving playback
 * and cloud video, and editing or deleting messages. Cloud video results come back only through
 * the nested callback's success flag.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.presenter;

import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.model.ICameraMessageCenterModel;

import java.util.List;
import java.util.Map;

/**
 * desc   : 新消息中心 Presenter 接口
 *          声明 Fragment → Presenter 的调用契约。
 */
public interface INewMessageCenterPresenter {

    // ── 生命周期 ──────────────────────────────────────────────────────────────

    void onDestroy();

    // ── 数据加载 ──────────────────────────────────────────────────────────────

    void queryMessages(List<String> devIds, List<String> msgTypes, Long interval);

    void reloadMessages();

    void loadNextPage();

    /**
     * The contract fixes no unit for timestamp, unlike seekToTime, whose parameter name marks
     * milliseconds.
     */
    void loadMessagesBefore(long timestamp);

    // ── 状态查询 ──────────────────────────────────────────────────────────────

    ICameraMessageCenterModel.MessageFilter getMessageFilter();

    void setMessageFilter(ICameraMessageCenterModel.MessageFilter messageFilter);

    void setDateRange(int startDay, int endDay);

    List<CameraMessageBean> getMessageList();

    boolean hasMoreMessages();

    Map<String, List<String>> getSelectionMap();

    // ── 播放控制 ──────────────────────────────────────────────────────────────

    boolean checkCameraInit();

    void seekToTime(long timeMs);

    void downloadMessage(CameraMessageBean bean);

    void onFirstFrameReady();

    // ── 云存视频请求 ──────────────────────────────────────────────────────────

    /**
     * 云存视频请求结果回调。
     */
    interface CloudVideoDataCallback {
        /** 云存数据请求完成（成功或失败）。 */
        void onComplete(boolean success);
    }

    /**
     * 请求云存视频数据，完成后通过 callback 通知调用方。
     *
     * @param bean     目标消息
     * @param callback 操作完成后的回调
     */
    void requestCloudVideo(CameraMessageBean bean, CloudVideoDataCallback callback);

    /**
     * Checked dates arrive as two separate lists, plural and single, rather than one combined
     * list.
     */
    void setSelection(List<String> checkedDatesPlural, List<String> checkedDatesSingle);

    void executeWhenReady(String source, Runnable action);

    int[] getSelectedPositions();

    /**
     * msgTypes is a single String here, while queryMessages takes message types as a List<String>.
     */
    void setMessageEnabled(String msgTypes, boolean isOpen);

    void refresh();

    void cancelEdit();

    void deleteMessage(CameraMessageBean bean);

    /**
     * Shares CloudVideoDataCallback with requestCloudVideo, so callers learn only success or
     * failure.
     */
    void queryCloudVideo(CameraMessageBean bean, CloudVideoDataCallback callback);
}
