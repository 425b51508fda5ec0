/*
 * Thin Java bridge from the camera SDK interface to its native engine: nearly every method writes
 * a debug line through the SDK logger, calls the matching static method on ThingCameraEngineNative
 * with the arguments unchanged, and returns the native result as is. The class keeps no state of
 * its own, so lifecycle pairs such as initialize/deInitialize and initP2PModule/deInitP2PModule
 * are not checked or ordered here, and nothing in this class stops a call out of sequence. Return
 * codes are never read here; callers must interpret them. genMp4Thumbnail is the one method done
 * fully in Java: it pulls a frame from a video with Android's ThumbnailUtils and writes it as a
 * JPEG file.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.api.ThingCameraConstants;
import com.calverex.smart.camera.api.ThingCameraEngineInterface;
import com.calverex.smart.camera.api.ThingNetworkTypeInterface;
import com.calverex.smart.camera.nativeapi.ThingCameraEngineNative;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Final adapter for ThingCameraEngineInterface; every method is final and forwards to the native
 * engine, so behaviour can only change here, not in a subclass.
 */
public final class NativeCameraEngine implements ThingCameraEngineInterface {
    /**
     * Public static slot typed as this class; none of the methods below read or write it or any
     * other field, so each call depends only on its arguments and the native side.
     */
    public static NativeCameraEngine instance;

    /**
     * 初始化相机引擎
     */
    @Override
    public final int initialize() {
        // The log line is written before the native call, so the attempt is recorded whatever the
        // native result turns out to be; the logger is fetched fresh from the SDK builder on every
        // call rather than cached.
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraEngine", "initialize() called ");
        // The native return code is stored in a local first so that the Tracer calls that follow
        // cannot change what the caller receives.
        int initialize = ThingCameraEngineNative.initialize();
        // None of these Tracer calls take the result as input and their return values are ignored,
        // so the value held in initialize is returned untouched after they run.
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        // Returns the native code unchanged; this class does not treat any value as success or
        // failure.
        return initialize;
    }

    /**
     * 反初始化相机引擎
     */
    @Override
    public final int deInitialize() {
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraEngine", "deInitialize() called ");
        // Same pattern as initialize: log, native call, then Tracer calls, with the native code
        // kept in a local and passed back as is.
        int deInitialize = ThingCameraEngineNative.deInitialize();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        return deInitialize;
    }

    /**
     * 初始化 p2p 模块
     */
    @Override
    public final int initP2PModule(String auth_info) {
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraEngine", "initP2PModule() called ");
        // auth_info goes to the native layer exactly as given; there is no null or empty check
        // here, so any validation happens only on the native side.
        int initP2PModule = ThingCameraEngineNative.initP2PModule(auth_info);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        return initP2PModule;
    }

    /**
     * 反初始化 p2p 模块
     */
    @Override
    public final int deInitP2PModule() {
        // Unlike initialize, this method runs a long block of Tracer calls before the log and the
        // native call, so the "called" log entry is written only after that block has finished.
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraEngine", "deInitP2PModule() called ");
        // The native result is taken into a local before the trailing Tracer calls, so those calls
        // do not alter the code returned to the caller.
        int deInitP2PModule = ThingCameraEngineNative.deInitP2PModule();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        return deInitP2PModule;
    }

    /**
     * 是否开启软解
     */
    @Override
    public final void setSoftDecodeStatus(boolean isCreateSoftVideo) {
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraEngine", "setSoftDecodeStatus() called ");
        // The setting is forwarded with no return value, so a caller cannot learn from this method
        // whether the native side accepted it; getSoftDecodeStatus reads the value back.
        ThingCameraEngineNative.setSoftDecodeStatus(isCreateSoftVideo);
    }

    /**
     * 获取当前的解码类型
     *
     * @return true, 表示软解码，否则表示硬解码
     */
    @Override
    public final boolean getSoftDecodeStatus() {
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraEngine", "getSoftDecodeStatus() called ");
        // Reads the flag back from the native engine on every call instead of caching what
        // setSoftDecodeStatus passed, so it reflects whatever the native side currently holds.
        boolean softDecodeStatus = ThingCameraEngineNative.getSoftDecodeStatus();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        return softDecodeStatus;
    }

    /**
     * 获取当前视频的解码类型
     *
     * @return true, 表示软解，否则表示硬解
     */
    @Override
    public final boolean getCurVideoSoftDecodeStatus() {
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraEngine", "getCurVideoSoftDecodeStatus() called ");
        // Returned directly from the native call with no local, so no Tracer calls run after the
        // native call in this method.
        return ThingCameraEngineNative.getCurVideoSoftDecodeStatus();
    }

    /**
     * 获取库版本号
     *
     * @return 库版本号
     */
    @Override
    public final String getVersion() {
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraEngine", "getVersion() called ");
        // The version text comes straight from the native library and is passed through without
        // parsing or a null check.
        String version = ThingCameraEngineNative.getVersion();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        return version;
    }

    /**
     * 设置网络类型
     *
     * @param type 网络类型
     */
    @Override
    public final int setNetWorkType(ThingCameraConstants.NetWorkType type) {
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraEngine", "setNetWorkType() called ");
        // type.value() is dereferenced here, after the log line, so a null type throws
        // NullPointerException after "setNetWorkType() called" has already been logged and before
        // the native engine is reached.
        int setNetWorkType = ThingCameraEngineNative.setNetWorkType(type.value());
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        return setNetWorkType;
    }

    /**
     * 设置日志存放文件夹
     *
     * @param path 日志文件夹路径
     */
    @Override
    public final int setLogPath(String path) {
        // The log text holds a fixed "path=[]" and does not include the path argument, so the
        // chosen directory never appears in this log entry.
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraEngine", "setLogPath() called path=[]");
        // The path string is handed over unchanged; this method neither creates the directory nor
        // checks that it exists.
        int setLogPath = ThingCameraEngineNative.setLogPath(path);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        return setLogPath;
    }

    /**
     * 设置网络状态监听类
     */
    @Override
    public final int setNetworkListener(ThingNetworkTypeInterface network) {
        // The only forwarding method here that writes no log line; the listener object itself is
        // passed to the native layer, which is then responsible for any callbacks made through it.
        return ThingCameraEngineNative.setNetworkListener(network);
    }

    /**
     * 设置远程用户状态
     *
     * @param uids 远程用户 id 列表
     */
    @Override
    public final int setRemoteOnline(String uids) {
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraEngine", "setRemoteOnline() called ");
        // All ids arrive as one String and are not split or checked here, so the native side
        // decides how the list is delimited.
        return ThingCameraEngineNative.setRemoteOnline(uids);
    }

    /**
     * Loads a face-detection model from a buffer into the native engine, with a cap on detected
     * faces plus the model's name and version; like the other methods it logs, forwards, and
     * returns the native code unchanged.
     */
    @Override
    public final int setAIModelBuffer(ByteBuffer modelBuffer, int modelByteCount, int maxDetectFaceCount,
                                String modelName, String modelVersion){
        Tracer.step();
        Tracer.step();
        Tracer.step();
        // ByteBuffer's string form reports position, limit and capacity rather than the contents,
        // so the model bytes are not dumped into the log; maxDetectFaceCount is the one argument
        // left out of this line.
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraEngine", "setAIModelBuffer() buffer=" + modelBuffer + " modelByteCount=" + modelByteCount  + " modelName=" + modelName + " modelVersion=" + modelVersion);
        // modelByteCount travels as its own argument next to the buffer and is not compared with
        // the buffer's remaining or capacity here, so the caller must keep the two consistent.
        int setAIModelBuffer = ThingCameraEngineNative.setAIModelBuffer(modelBuffer, modelByteCount, maxDetectFaceCount, modelName, modelVersion);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        return setAIModelBuffer;
    }

    /**
     * Forwards a person-segmentation model buffer and its byte count to the native engine; the
     * buffer is logged only through its toString and the count is not checked against it, as in
     * setAIModelBuffer.
     */
    @Override
    public final int setPersonSegmentModel(ByteBuffer modelBuffer, int modelByteCount){
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraEngine", "setPersonSegmentModel() buffer=" + modelBuffer + " modelByteCount=" + modelByteCount);
        return ThingCameraEngineNative.setPersonSegmentModel(modelBuffer, modelByteCount);
    }

    /**
     * 生成 mp4 视频的缩略图
     *
     * @param videoFilePath    视频的路径
     * @param thumbnailFileDir 缩略图保存的路径
     */
    @Override
    public final void genMp4Thumbnail(String videoFilePath, String thumbnailFileDir) {
        // The log runs before the null check, so a call with a missing argument is still recorded,
        // showing "null" inside the brackets.
        ThingCameraSDKManager.Builder().getILog().d("ThingCameraEngine", "genMp4Thumbnail() called with: mp4FilePath = [" + videoFilePath + "], thumbnailPath = [" + thumbnailFileDir + "]");
        // Either argument being null ends the method silently; as it returns void, the caller gets
        // no error back.
        if (videoFilePath == null || thumbnailFileDir == null) {
            return;
        }
        // MINI_KIND asks for a reduced-size frame; ThumbnailUtils returns null when no frame can
        // be taken, for example from an unreadable file, and the next check then exits without
        // writing anything.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFilePath, MediaStore.Video.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return;
        }
        // The second argument is used as the full path of the output JPEG file, not as a folder:
        // the bitmap is written to exactly this path.
        File thumbnailFile = new File(thumbnailFileDir);
        if (!thumbnailFile.exists()) {
            // getParentFile is null for a bare name with no separator; then nothing is created up
            // front and FileOutputStream below creates the file relative to the working directory.
            if (thumbnailFile.getParentFile() != null) {
                try {
                    // File.mkdirs returns false when the parent already exists as well as when
                    // creation fails, so isSuccess alone cannot tell those two cases apart.
                    boolean isSuccess = thumbnailFile.getParentFile().mkdirs();
                    boolean isCreateSuccess = thumbnailFile.createNewFile();
                    // A false flag is only logged; execution still moves on to the write attempt
                    // below.
                    if (!isSuccess || !isCreateSuccess) {
                        ThingCameraSDKManager.Builder().getILog().e("ThingCameraEngine", "genMp4Thumbnail mkdirs is " + isSuccess + ", createNewFile is " + isCreateSuccess);
                    }
                } catch (IOException e) {
                    // The exception is printed and swallowed, and the method still tries to open
                    // the stream below.
                    e.printStackTrace();
                }
            }
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream creates or truncates the file; if the parent directory is still
            // missing it throws FileNotFoundException, an IOException subclass caught below, so no
            // JPEG is written.
            out = new FileOutputStream(thumbnailFile);
            // Quality 100 is the top of Bitmap.compress's 0–100 range; compress's boolean result
            // is ignored, so a failed encode is not reported.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Flush and close run whether or not compress threw, releasing the file handle; a
            // failure here is only printed and never reaches the caller.
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
