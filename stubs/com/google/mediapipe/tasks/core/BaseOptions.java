/*
 * Stand-in for MediaPipe Tasks (no registry serves it here): a task's model (its bytes) and delegate.
 */
package com.google.mediapipe.tasks.core;

import java.nio.ByteBuffer;

public final class BaseOptions {
    private final ByteBuffer modelAssetBuffer;
    private final Delegate delegate;

    private BaseOptions(ByteBuffer modelAssetBuffer, Delegate delegate) {
        this.modelAssetBuffer = modelAssetBuffer;
        this.delegate = delegate;
    }

    public static Builder builder() {
        return new Builder();
    }

    public ByteBuffer modelAssetBuffer() {
        return modelAssetBuffer;
    }

    public Delegate delegate() {
        return delegate;
    }

    public static final class Builder {
        private ByteBuffer modelAssetBuffer;
        private Delegate delegate = Delegate.CPU;

        public Builder setModelAssetBuffer(ByteBuffer buffer) {
            modelAssetBuffer = buffer;
            return this;
        }

        public Builder setDelegate(Delegate value) {
            delegate = value;
            return this;
        }

        /**
         * Unlike MediaPipe, whose build throws unless exactly one model source is set, this build
         * accepts a missing model buffer.
         */
        public BaseOptions build() {
            return new BaseOptions(modelAssetBuffer, delegate);
        }
    }
}
