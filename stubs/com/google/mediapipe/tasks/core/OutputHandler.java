/*
 * Stand-in for MediaPipe Tasks (no registry serves it here): the result listener of a live-stream task.
 */
package com.google.mediapipe.tasks.core;

public class OutputHandler {
    public interface ResultListener<OutputT, InputT> {
        void run(OutputT result, InputT input);
    }
}
