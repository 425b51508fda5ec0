/*
 * Stand-in for MediaPipe Tasks (no registry serves it here): the processor that runs a model.
 */
package com.google.mediapipe.tasks.core;

public enum Delegate {
    CPU,
    GPU,
}
