/*
 * Told the outcome of denoising a video file.
 */
package com.calverex.smart.ai.image.denoise.api;

public interface AiVideoDenoiseCallback {
}
