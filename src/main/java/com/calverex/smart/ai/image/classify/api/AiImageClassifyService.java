/*
 * Declares oral image classification as an abstract service with two asynchronous operations. Each
 * takes an image file path and a model ABI string and reports through its own callback type. Only
 * the disease classification also needs a Context.
 */
package com.calverex.smart.ai.image.classify.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calverex.smart.ai.image.classify.api.callback.OralDiseaseCallback;
import com.calverex.smart.ai.image.classify.api.callback.OralGatekeeperCallback;

import unnamed.ServiceHandle;

/**
 * Subclasses supply both operations; the callback parameters are the only ones not marked NonNull.
 */
public abstract class AiImageClassifyService extends ServiceHandle {

    /**
     * 对图像进行口腔疾病分类
     *
     * @param context   上下文
     * @param imagePath 图像文件路径
     * @param modelAbi  模型ABI标识
     * @param callback  分类结果回调
     */
    public abstract void classifyOralDisease(@NonNull Context context,
                                             @NonNull String imagePath,
                                             @NonNull String modelAbi,
                                             OralDiseaseCallback callback);

    /**
     * 对图像进行口腔类别守门员检测
     *
     * @param imagePath 图像文件路径
     * @param modelAbi  模型ABI标识
     * @param callback  分类结果回调
     */
    public abstract void checkOralGatekeeper(@NonNull String imagePath,
                                             @NonNull String modelAbi,
                                             OralGatekeeperCallback callback);

}
