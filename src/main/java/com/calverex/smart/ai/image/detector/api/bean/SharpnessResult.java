/*
 * How sharp an image is.
 */
package com.calverex.smart.ai.image.detector.api.bean;

public class SharpnessResult {
}
