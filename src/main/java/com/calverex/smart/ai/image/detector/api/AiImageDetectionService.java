/*
 * Declares an abstract service that checks the sharpness of the image at a path and delivers a
 * SharpnessResult through a result callback instead of returning it.
 */
package com.calverex.smart.ai.image.detector.api;

import androidx.annotation.NonNull;

import com.calverex.smart.ai.image.detector.api.bean.SharpnessResult;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import unnamed.ServiceHandle;

public abstract class AiImageDetectionService extends ServiceHandle {

    /**
     * 检测图像清晰度
     * @param imagePath 图像路径
     * @param callback 检测结果回调
     */
    public abstract void detectSharpness(@NonNull String imagePath, IThingResultCallback<SharpnessResult> callback);
}
