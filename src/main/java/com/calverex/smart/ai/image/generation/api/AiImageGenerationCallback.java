/*
 * Told the outcome of preparing image generation or of generating images.
 */
package com.calverex.smart.ai.image.generation.api;

public interface AiImageGenerationCallback {
}
