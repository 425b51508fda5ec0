/*
 * Stand-in for MediaPipe Tasks (no registry serves it here): the hand-landmark engine. The model inference (a native engine) is not rebuilt: this one
 * checks its options as the engine does (a model is needed; live-stream mode needs a result
 * listener and only live-stream mode takes detectAsync, with increasing timestamps) and answers
 * every frame with no hands found.
 */
package com.google.mediapipe.tasks.vision.handlandmarker;

import android.content.Context;

import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.core.BaseOptions;
import com.google.mediapipe.tasks.core.ErrorListener;
import com.google.mediapipe.tasks.core.OutputHandler;
import com.google.mediapipe.tasks.vision.core.RunningMode;

import java.util.Collections;

public class HandLandmarker implements AutoCloseable {
    private final HandLandmarkerOptions options;
    private long lastTimestampMs = Long.MIN_VALUE;
    private boolean closed;

    private HandLandmarker(HandLandmarkerOptions options) {
        this.options = options;
    }

    public static HandLandmarker createFromOptions(Context context, HandLandmarkerOptions options) {
        if (options.baseOptions == null || options.baseOptions.modelAssetBuffer() == null
                || options.baseOptions.modelAssetBuffer().capacity() == 0) {
            throw new IllegalArgumentException("model asset buffer is empty");
        }
        // Unlike MediaPipe, whose options build already throws when live-stream mode lacks a
        // result listener or another mode is given one, this stub checks only the first case, and
        // only here.
        if (options.runningMode == RunningMode.LIVE_STREAM && options.resultListener == null) {
            throw new IllegalArgumentException("The hand landmarker is in the live stream mode, a user-defined result listener must be provided");
        }
        return new HandLandmarker(options);
    }

    public void detectAsync(MPImage image, long timestampMs) {
        if (closed) {
            throw new IllegalStateException("hand landmarker is closed");
        }
        if (options.runningMode != RunningMode.LIVE_STREAM) {
            throw new IllegalArgumentException("Task is not initialized with the live stream mode");
        }
        if (timestampMs <= lastTimestampMs) {
            RuntimeException error = new IllegalArgumentException("Input timestamp must be monotonically increasing");
            if (options.errorListener != null) {
                options.errorListener.onError(error);
                return;
            }
            throw error;
        }
        lastTimestampMs = timestampMs;
        // The listener runs on the caller's thread before detectAsync returns, unlike MediaPipe,
        // which delivers live-stream results later from its own thread.
        options.resultListener.run(HandLandmarkerResult.create(Collections.emptyList(), Collections.emptyList(),
                Collections.emptyList(), timestampMs), image);
    }

    @Override
    public void close() {
        closed = true;
    }

    public static final class HandLandmarkerOptions {
        final BaseOptions baseOptions;
        final RunningMode runningMode;
        final OutputHandler.ResultListener<HandLandmarkerResult, MPImage> resultListener;
        final ErrorListener errorListener;

        private HandLandmarkerOptions(Builder builder) {
            baseOptions = builder.baseOptions;
            runningMode = builder.runningMode;
            resultListener = builder.resultListener;
            errorListener = builder.errorListener;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private BaseOptions baseOptions;
            private RunningMode runningMode = RunningMode.IMAGE;
            private OutputHandler.ResultListener<HandLandmarkerResult, MPImage> resultListener;
            private ErrorListener errorListener;
            /**
             * These limits and the hand count are checked in build but change nothing, since this
             * stub never finds a hand.
             */
            private float minHandDetectionConfidence = 0.5f;
            private float minTrackingConfidence = 0.5f;
            private float minHandPresenceConfidence = 0.5f;
            private int numHands = 1;

            public Builder setBaseOptions(BaseOptions value) {
                baseOptions = value;
                return this;
            }

            public Builder setRunningMode(RunningMode value) {
                runningMode = value;
                return this;
            }

            public Builder setMinHandDetectionConfidence(Float value) {
                minHandDetectionConfidence = value;
                return this;
            }

            public Builder setMinTrackingConfidence(Float value) {
                minTrackingConfidence = value;
                return this;
            }

            public Builder setMinHandPresenceConfidence(Float value) {
                minHandPresenceConfidence = value;
                return this;
            }

            public Builder setNumHands(Integer value) {
                numHands = value;
                return this;
            }

            public Builder setResultListener(OutputHandler.ResultListener<HandLandmarkerResult, MPImage> value) {
                resultListener = value;
                return this;
            }

            public Builder setErrorListener(ErrorListener value) {
                errorListener = value;
                return this;
            }

            public HandLandmarkerOptions build() {
                if (numHands < 1) {
                    throw new IllegalArgumentException("numHands must be at least 1");
                }
                if (minHandDetectionConfidence < 0f || minTrackingConfidence < 0f || minHandPresenceConfidence < 0f) {
                    throw new IllegalArgumentException("confidence must not be negative");
                }
                return new HandLandmarkerOptions(this);
            }
        }
    }
}
