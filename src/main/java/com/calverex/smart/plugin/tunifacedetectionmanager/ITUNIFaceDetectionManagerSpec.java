/*
 * The face detection plug-in's calls: a face from a live capture, or from an image file.
 */
package com.calverex.smart.plugin.tunifacedetectionmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunifacedetectionmanager.bean.DetectFaceFromCaptureParams;
import com.calverex.smart.plugin.tunifacedetectionmanager.bean.DetectFaceFromPhotoParams;
import com.calverex.smart.plugin.tunifacedetectionmanager.bean.DetectFaceSuccessResponse;

/**
 * Each call takes its parameters, a success callback whose result is typed to carry a
 * DetectFaceSuccessResponse, and an untyped error callback for failures.
 */
public interface ITUNIFaceDetectionManagerSpec {
    /**
     * Takes the face from a live capture, sized by the params' image width and largest file size.
     */
    void detectFaceFromCapture(DetectFaceFromCaptureParams params, ITUNIChannelCallback<ThingPluginResult<DetectFaceSuccessResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * Gives the same result shape as the capture call, but searches the file at params.imagePath.
     */
    void detectFaceFromPhoto(DetectFaceFromPhotoParams params, ITUNIChannelCallback<ThingPluginResult<DetectFaceSuccessResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);
}
