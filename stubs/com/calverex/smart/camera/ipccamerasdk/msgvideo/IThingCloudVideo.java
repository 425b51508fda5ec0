/*
 * Stand-in for the camera SDK's cloud video player of the message center: the AI frame feature
 * and image processing with its AI model (0 for success).
 */
package com.calverex.smart.camera.ipccamerasdk.msgvideo;

public interface IThingCloudVideo {

    void setAIFrameFeature(String featureJson);

    int handleImageWithAIModel(String image, String modelJson);
}
