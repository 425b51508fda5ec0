/*
 * A task runner's result: a status code (0 for success) and the packets of its output streams.
 */
package com.calverex.smart.mediapipe.api;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;

public class ThingTaskResult {
    private final int status;
    private final Map<String, ThingPacket> outputs;

    public ThingTaskResult(int status, @NonNull Map<String, ThingPacket> outputs) {
        this.status = status;
        this.outputs = Collections.unmodifiableMap(outputs);
    }

    public int getStatus() {
        return status;
    }

    @NonNull
    public Map<String, ThingPacket> getOutputs() {
        return outputs;
    }
}
