/*
 * Stand-in for the camera engine's native library: it keeps whether it is started, its P2P
 * module's auth info and the soft decoding switch, and checks what else it is told (network type,
 * log path, online devices, AI models). No camera is reached: nothing is decoded, so the current
 * video never decodes in software, and the engine has no version. A call that needs the engine
 * started, or a P2P module set up, fails (-1) without one.
 */
package com.calverex.smart.camera.nativeapi;

import com.calverex.smart.camera.api.ThingNetworkTypeInterface;

import java.nio.ByteBuffer;

public final class ThingCameraEngineNative {
    private static boolean started;
    private static String p2pAuth;
    private static boolean softDecode;

    private ThingCameraEngineNative() {
    }

    public static synchronized int initialize() {
        started = true;
        return 0;
    }

    public static synchronized int deInitialize() {
        if (!started) {
            return -1;
        }
        started = false;
        p2pAuth = null;
        return 0;
    }

    public static synchronized int initP2PModule(String authInfo) {
        if (!started || authInfo == null || authInfo.isEmpty()) {
            return -1;
        }
        p2pAuth = authInfo;
        return 0;
    }

    public static synchronized int deInitP2PModule() {
        if (p2pAuth == null) {
            return -1;
        }
        p2pAuth = null;
        return 0;
    }

    public static synchronized void setSoftDecodeStatus(boolean status) {
        softDecode = status;
    }

    public static synchronized boolean getSoftDecodeStatus() {
        return softDecode;
    }

    public static boolean getCurVideoSoftDecodeStatus() {
        return false;
    }

    public static String getVersion() {
        return null;
    }

    public static synchronized int setNetWorkType(int type) {
        return started ? 0 : -1;
    }

    public static synchronized int setLogPath(String path) {
        if (path == null) {
            return -1;
        }
        return 0;
    }

    public static synchronized int setNetworkListener(ThingNetworkTypeInterface listener) {
        return 0;
    }

    public static synchronized int setRemoteOnline(String uids) {
        if (p2pAuth == null) {
            return -1;
        }
        return 0;
    }

    public static synchronized int setAIModelBuffer(ByteBuffer buffer, int byteCount, int maxFaces, String name, String version) {
        if (buffer == null || byteCount <= 0 || byteCount > buffer.capacity()) {
            return -1;
        }
        return 0;
    }

    public static synchronized int setPersonSegmentModel(ByteBuffer buffer, int byteCount) {
        if (buffer == null || byteCount <= 0 || byteCount > buffer.capacity()) {
            return -1;
        }
        return 0;
    }
}
