/*
 * Declares image generation as an abstract service. prepareGeneration and generateImage report
 * through callbacks, and generateImage takes a prompt, a size, an image count and a result path.
 * getPixelImageClasses returns the category data synchronously as a PixelImageClassBean.
 */
package com.calverex.smart.ai.image.generation.api;

import com.calverex.smart.ai.image.generation.api.bean.PixelImageClassBean;

import unnamed.ServiceHandle;

public abstract class AiImageGenerationService extends ServiceHandle {

    /**
     * 准备生成
     */
    public abstract void prepareGeneration(AiImageGenerationCallback aiImageGenerationCallback);

    /**
     * 生成图像
     *
     * @param prompt     提示词
     * @param width      图像宽度
     * @param height     图像高度
     * @param numImages  生成图像数量
     * @param resultPath 结果保存路径
     * @param callback   生成结果回调
     */
    public abstract void generateImage(String prompt, int width, int height, int numImages, String resultPath, AiImageGenerationCallback callback);

    /**
     * 获取像素图像的类别
     *
     * @return 像素图像的类别
     */
    public abstract PixelImageClassBean getPixelImageClasses();
}
