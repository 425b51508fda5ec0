/*
 * Stand-in for the camera SDK's engine (start-up, P2P module, decoding, logs, AI models, MP4
 * thumbnails), which the app implements over the SDK's native library (NativeCameraEngine).
 */
package com.calverex.smart.camera.api;

import java.nio.ByteBuffer;

public interface ThingCameraEngineInterface {
    int initialize();

    int deInitialize();

    int initP2PModule(String authInfo);

    int deInitP2PModule();

    void setSoftDecodeStatus(boolean isCreateSoftVideo);

    boolean getSoftDecodeStatus();

    boolean getCurVideoSoftDecodeStatus();

    String getVersion();

    int setNetWorkType(ThingCameraConstants.NetWorkType type);

    int setLogPath(String path);

    int setNetworkListener(ThingNetworkTypeInterface network);

    int setRemoteOnline(String uids);

    int setAIModelBuffer(ByteBuffer modelBuffer, int modelByteCount, int maxDetectFaceCount, String modelName, String modelVersion);

    int setPersonSegmentModel(ByteBuffer modelBuffer, int modelByteCount);

    void genMp4Thumbnail(String videoFilePath, String thumbnailFileDir);
}
