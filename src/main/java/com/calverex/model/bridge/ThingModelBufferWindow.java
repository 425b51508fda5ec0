/*
 * Cuts a validated, independent view of size bytes from a buffer's current position, leaving the
 * source buffer's own position and limit untouched.
 */
package com.calverex.model.bridge;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import unnamed.Tracer;

/**
 * The module for window data acquisition.
 */
final class ThingModelBufferWindow {
    private ThingModelBufferWindow() {
    }

    /**
     * Acquire parts of the buffer's data.
     * @param buffer The source data.
     * @param size The expected size of the returned buffer.
     * @return A new ByteBuffer containing data from the source buffer.
     */
    static ByteBuffer prepare(ByteBuffer buffer, int size) {
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        if (buffer == null) {
            throw new IllegalArgumentException("buffer == null");
        }
        // A size equal to remaining() is allowed, and zero gives an empty window.
        if (size < 0 || size > buffer.remaining()) {
            throw new IllegalArgumentException("size must be between 0 and buffer.remaining()");
        }

        final ByteBuffer slice = buffer.slice();
        ((Buffer) slice).limit(size);
        // Slicing again makes capacity equal size; for example, remaining 100 and size 40 yield
        // capacity 40.
        return slice.slice();
    }
}
