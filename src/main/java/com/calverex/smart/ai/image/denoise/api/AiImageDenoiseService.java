/*
 * Declares image and video denoising as an abstract service. initialize and release bracket the
 * work. Files and videos are processed from paths, with results sent to listeners, while the
 * buffer variant takes only the data and returns nothing. Video calls also pass an output path,
 * the frame size and the frame rate.
 */
package com.calverex.smart.ai.image.denoise.api;

import android.content.Context;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

import unnamed.ServiceHandle;

public abstract class AiImageDenoiseService extends ServiceHandle {

    /**
     * 初始化图像降噪服务
     */
    public abstract void initialize();

    /**
     * 释放资源
     */
    public abstract void release();

    /**
     * 处理图像文件降噪
     * @param context 上下文
     * @param inputPath 输入图像文件路径
     * @param listener 结果回调
     */
    public abstract void denoiseImageFile(Context context, @NonNull String inputPath, AiImageDenoiseCallback listener);

    /**
     * 处理内存中的图像数据降噪
     * @param inputAddr 输入图像数据
     */
    public abstract void denoiseBuffer(@NonNull ByteBuffer inputAddr);

    /**
     * 处理视频降噪
     * @param context 上下文
     * @param inputPath 输入视频文件路径
     * @param outputPath 输出视频文件路径
     * @param width 视频宽度
     * @param height 视频高度
     * @param fps 帧率
     * @param listener 结果回调
     */
    public abstract void denoiseVideo(Context context, @NonNull String inputPath, @NonNull String outputPath,
                                      int width, int height, int fps,
                                      AiVideoDenoiseCallback listener);
}
