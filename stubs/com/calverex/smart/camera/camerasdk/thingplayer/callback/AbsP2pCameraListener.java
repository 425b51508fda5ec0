/*
 * Stand-in for the camera SDK's P2P camera listener: session status, encoded frames and decoded
 * YUV frames, each a no-op until overridden. A frame that comes with its frame info is unpacked
 * into the wide overload.
 */
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;

import java.nio.ByteBuffer;

public abstract class AbsP2pCameraListener {

    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
    }

    public void receiveFrameDataForMediaCodec(int avChannel, byte[] buf, int length, int pFrmNo,
            byte[] pFrmInfoBuf, boolean isIframe, int codecId) {
    }

    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v,
            int width, int height, int nFrameRate, int nIsKeyFrame, long timestamp, long nProgress,
            long nDuration, Object camera) {
    }

    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v,
            ThingVideoFrameInfo info, Object camera) {
        if (info != null) {
            onReceiveFrameYUVData(sessionId, y, u, v, info.width, info.height, info.frameRate,
                    info.isKeyFrame, info.timeStamp, info.progress, info.duration, camera);
        }
    }

    public void onReceiveVideoFrameData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v,
            ThingVideoFrameInfo info, Object camera) {
    }
}
