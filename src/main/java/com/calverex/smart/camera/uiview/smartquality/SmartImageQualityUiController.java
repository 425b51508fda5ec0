/*
 * Routes smart image quality operations to whichever camera handles have been bound: a P2P camera,
 * a second kind of P2P camera, a cloud camera and a cloud video player, each held in its own
 * nullable slot. The bind methods fill one slot each and leave the others alone, and unbindAll
 * empties all four. The support query is answered only by the cloud camera. The AI frame feature
 * setting is sent to every bound handle, while image processing goes to the first bound handle in
 * a fixed priority order. The fields are plain references with no locking, so every operation acts
 * on whatever was bound last.
 */
package com.calverex.smart.camera.uiview.smartquality;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import unnamed.Tracer;

/**
 * 智能画质相关 UI 控制层
 */
public class SmartImageQualityUiController {

    /**
     * Filled by bindCloudVideo and cleared by unbindAll; while set, it takes first priority in
     * handleImageWithAIModel over every other handle.
     */
    @Nullable
    private IThingCloudVideo cloudVideo;
    /**
     * Filled by the ICameraP2P overload of bindP2p; second in line for handleImageWithAIModel.
     */
    @Nullable
    private ICameraP2P<?> p2p;
    /**
     * The only handle that can answer querySmartImageQualitySupport; it comes last in
     * handleImageWithAIModel.
     */
    @Nullable
    private IThingCloudCamera cloudCamera;
    /**
     * Filled by the IThingSmartCameraP2P overload of bindP2p; third in line for
     * handleImageWithAIModel.
     */
    @Nullable
    private IThingSmartCameraP2P<?> thingP2p;

    /**
     * Stores the handle in the p2p slot and replaces any earlier one there. Binding the other P2P
     * kind does not clear this slot, so both can be set at once and both receive
     * setAIFrameFeature.
     */
    public void bindP2p(@NonNull ICameraP2P<?> p2p) {
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        this.p2p = p2p;
        Tracer.mark();
        Tracer.record(0);
    }

    /**
     * Java picks this overload from the argument's static type. It fills only the thingP2p slot,
     * and that slot is consulted for image processing only when neither cloudVideo nor p2p is
     * bound.
     */
    public void bindP2p(@NonNull IThingSmartCameraP2P<?> thingP2p) {
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        this.thingP2p = thingP2p;
    }

    /**
     * Once a cloud video is bound, every handleImageWithAIModel call goes to it, even when P2P or
     * cloud camera handles are also bound.
     */
    public void bindCloudVideo(@NonNull IThingCloudVideo cloudVideo) {
        this.cloudVideo = cloudVideo;
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
    }

    /**
     * Binding a cloud camera is what lets querySmartImageQualitySupport return a real answer
     * instead of false.
     */
    public void bindCloudCamera(@NonNull IThingCloudCamera cloudCamera) {
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        this.cloudCamera = cloudCamera;
        Tracer.record(0);
    }

    /**
     * Clears all four slots together. Afterwards the support query reports false,
     * setAIFrameFeature does nothing and handleImageWithAIModel returns -1. This also stops this
     * object from keeping the released handles reachable.
     */
    public void unbindAll() {
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        p2p = null;
        thingP2p = null;
        cloudCamera = null;
        cloudVideo = null;
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
    }

    /**
     * Only the cloud camera is asked. A bound P2P or cloud video handle makes no difference, so a
     * controller with only p2p bound still reports false. The result always arrives through the
     * callback, never as a return value.
     */
    public void querySmartImageQualitySupport(@NonNull String devId, @NonNull IThingResultCallback<Boolean> result) {
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        if (cloudCamera != null) {
            // The same callback object is handed on, so its timing, and whether onSuccess or
            // onError fires, depends entirely on the cloud camera.
            cloudCamera.querySmartImageQualitySupport(devId, result);
        } else {
            // With no cloud camera bound, the callback is invoked right away on the calling thread
            // with FALSE, and onError is never called from here.
            result.onSuccess(Boolean.FALSE);
        }
    }

    /**
     * The same JSON string goes unchanged to every bound handle, in the order p2p, thingP2p,
     * cloudCamera, cloudVideo. With nothing bound, the call returns without effect and without any
     * error. Each check is independent, so one missing handle does not stop the rest.
     */
    public void setAIFrameFeature(@NonNull String featureJson) {
        if (p2p != null) {
            p2p.setAIFrameFeature(featureJson);
        }
        if (thingP2p != null) {
            thingP2p.setAIFrameFeature(featureJson);
        }
        if (cloudCamera != null) {
            cloudCamera.setAIFrameFeature(featureJson);
        }
        if (cloudVideo != null) {
            cloudVideo.setAIFrameFeature(featureJson);
        }
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
    }

    /**
     * Only one handle does the work, chosen in the order cloudVideo, p2p, thingP2p, cloudCamera.
     * For example, with p2p and cloudCamera both bound, p2p's result is returned and cloudCamera
     * is never called.
     */
    public int handleImageWithAIModel(@NonNull String modelPath, @NonNull String savePath) {
        if (cloudVideo != null) {
            return cloudVideo.handleImageWithAIModel(modelPath, savePath);
        }
        if (p2p != null) {
            return p2p.handleImageWithAIModel(modelPath, savePath);
        }
        if (thingP2p != null) {
            return thingP2p.handleImageWithAIModel(modelPath, savePath);
        }
        if (cloudCamera != null) {
            return cloudCamera.handleImageWithAIModel(modelPath, savePath);
        }
        // -1 is returned here only when no handle is bound. A bound handle's own return code is
        // passed through unchanged, so the number alone does not show which case occurred.
        return -1;
    }
}
