/*
 * Stand-in for the camera SDK's P2P camera: its connection status and the callback told of
 * changes, the caller's tag, the listeners its frames go to, the AI frame feature sent to the
 * camera and image processing with a camera-side AI model (0 for success).
 */
package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.android.camera.sdk.api.ICameraStatusUpdateCallback;
import com.calverex.smart.android.camera.sdk.bean.CameraStatus;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;

public interface IThingSmartCameraP2P<T> {

    CameraStatus getCameraStatus();

    boolean isConnecting();

    void setCameraStatusUpdateCallback(ICameraStatusUpdateCallback callback);

    void setCameraTag(T tag);

    void registerP2PCameraListener(AbsP2pCameraListener listener);

    void unregisterP2PCameraListener(AbsP2pCameraListener listener);

    void setAIFrameFeature(String featureJson);

    int handleImageWithAIModel(String image, String modelJson);
}
