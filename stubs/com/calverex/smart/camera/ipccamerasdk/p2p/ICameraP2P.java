/*
 * Stand-in for the camera SDK's lower P2P camera: the AI frame feature sent to it and image
 * processing with its AI model, and its play modes.
 */
package com.calverex.smart.camera.ipccamerasdk.p2p;

public interface ICameraP2P<T> {

    enum PLAYMODE {
        LIVE, PLAYBACK
    }

    void setAIFrameFeature(String featureJson);

    int handleImageWithAIModel(String image, String modelJson);
}
