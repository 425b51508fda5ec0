/*
 * Stand-in for the camera SDK's lower P2P camera: the AI frame feature sent to it and image
 * processing with its AI model, its play modes, and local MP4 recording of what it plays (muted
 * as the play mode asks; started with a config or with a folder, context and rotation).
 */
package com.calverex.smart.camera.ipccamerasdk.p2p;

import android.content.Context;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.P2PRecordStartConfig;

public interface ICameraP2P<T> {

    enum PLAYMODE {
        LIVE, PLAYBACK
    }

    void setAIFrameFeature(String featureJson);

    int handleImageWithAIModel(String image, String modelJson);

    void setRecordMute(PLAYMODE playMode);

    void startRecordLocalMp4(P2PRecordStartConfig config, OperationDelegateCallBack callback);

    void startRecordLocalMp4(String folderPath, Context context, int rotate, OperationDelegateCallBack callback);
}
