/*
 * Receives the results of a task runner's asynchronous inputs.
 */
package com.calverex.smart.mediapipe.api;

import androidx.annotation.NonNull;

public interface ThingTaskRunnerCallback {

    void onResult(@NonNull ThingTaskResult result);
}
