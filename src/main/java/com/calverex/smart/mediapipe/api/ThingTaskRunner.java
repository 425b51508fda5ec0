/*
 * A MediaPipe task runner: set up from a graph description, fed named packets synchronously
 * (process) or asynchronously (send, sendGpuUpload, with results on the callback), and released.
 * Status codes are 0 for success.
 */
package com.calverex.smart.mediapipe.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface ThingTaskRunner {

    int initialize(@NonNull String graphText);

    int setResultCallback(@NonNull ThingTaskRunnerCallback callback);

    int setSidePackets(@NonNull Map<String, ThingPacket> sidePackets);

    @NonNull
    ThingTaskResult process(@NonNull Map<String, ThingPacket> streams);

    int send(@NonNull Map<String, ThingPacket> streams);

    int finishInput();

    int close();

    void release();

    boolean supportsGpuUpload();

    int sendGpuUpload(@NonNull String streamName, @NonNull byte[] data, int width, int height, int rotation,
            long timestampMs);

    int setOutputSurface(@Nullable Object androidSurface, int width, int height);
}
