/*
 * Told the outcome of denoising an image file.
 */
package com.calverex.smart.ai.image.denoise.api;

public interface AiImageDenoiseCallback {
}
