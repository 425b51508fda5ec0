/*
 * Told the outcome of classifying an oral disease image.
 */
package com.calverex.smart.ai.image.classify.api.callback;

public interface OralDiseaseCallback {
}
