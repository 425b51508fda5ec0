/*
 * Stand-in for MediaPipe Tasks (no registry serves it here): receives a task's asynchronous errors.
 */
package com.google.mediapipe.tasks.core;

public interface ErrorListener {
    void onError(RuntimeException e);
}
