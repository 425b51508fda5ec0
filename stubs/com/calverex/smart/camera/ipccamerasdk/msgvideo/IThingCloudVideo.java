/*
 * Stand-in for the camera SDK's cloud video player of the message center: the AI frame feature
 * and image processing with its AI model (0 for success), and playback of a message's video file
 * (play from a second, pause, resume, stop, mute, speed), reported through the callbacks given.
 */
package com.calverex.smart.camera.ipccamerasdk.msgvideo;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;

public interface IThingCloudVideo {

    void setAIFrameFeature(String featureJson);

    int handleImageWithAIModel(String image, String modelJson);

    default void playVideo(String url, int startTime, String encryptKey, MediaProcessOption option,
                           OperationDelegateCallBack callback) {
    }

    default void pauseVideo(OperationDelegateCallBack callback) {
    }

    default void resumeVideo(OperationDelegateCallBack callback) {
    }

    default void stopVideo(OperationDelegateCallBack callback) {
    }

    default void setMute(boolean mute, OperationDelegateCallBack callback) {
    }

    default void setPlaySpeed(float speed, OperationDelegateCallBack callback) {
    }

    default void destroy() {
    }
}
