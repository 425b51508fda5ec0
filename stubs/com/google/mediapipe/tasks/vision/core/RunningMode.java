/*
 * Stand-in for MediaPipe Tasks (no registry serves it here): how a vision task gets its input.
 */
package com.google.mediapipe.tasks.vision.core;

public enum RunningMode {
    IMAGE,
    VIDEO,
    LIVE_STREAM,
}
