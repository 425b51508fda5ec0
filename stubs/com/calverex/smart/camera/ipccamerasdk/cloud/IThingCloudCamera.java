/*
 * Stand-in for the camera SDK's cloud-storage camera: whether smart image quality may be used,
 * the AI frame feature and image processing with its AI model (0 for success).
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public interface IThingCloudCamera {

    void querySmartImageQualitySupport(String devId, IThingResultCallback<Boolean> callback);

    void setAIFrameFeature(String featureJson);

    int handleImageWithAIModel(String image, String modelJson);
}
