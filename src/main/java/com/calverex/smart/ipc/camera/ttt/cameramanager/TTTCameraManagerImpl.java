/*
 * The camera manager of the mini-app camera channel. Here only the part its callers in the build
 * use: the message that a device's AI feedback was opened for, kept by device until the feedback
 * mini app reads it.
 */
package com.calverex.smart.ipc.camera.ttt.cameramanager;

import android.content.Context;

import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TTTCameraManagerImpl {
    private static final Map<String, CameraMessageBean> FEEDBACK_MESSAGES = new ConcurrentHashMap<>();
    private final Context context;

    public TTTCameraManagerImpl(Context context) {
        this.context = context;
    }

    public static void saveFeedbackMessage(String devId, String messageId, CameraMessageBean bean) {
        if (devId == null || bean == null) {
            return;
        }
        FEEDBACK_MESSAGES.put(devId, bean);
    }

    public static CameraMessageBean getFeedbackMessage(String devId) {
        return devId == null ? null : FEEDBACK_MESSAGES.get(devId);
    }
}
