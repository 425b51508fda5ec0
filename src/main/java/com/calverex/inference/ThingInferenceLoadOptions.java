/*
 * Options for loading a model into a ThingInferenceEngine, handed to the native loader as a JSON
 * object. The loaders call only toJsonString.
 */
package com.calverex.inference;

import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public class ThingInferenceLoadOptions {
    private final JSONObject options = new JSONObject();

    /** The options as the JSON string that the native loader reads. */
    public String toJsonString() {
        return options.toString();
    }
}
