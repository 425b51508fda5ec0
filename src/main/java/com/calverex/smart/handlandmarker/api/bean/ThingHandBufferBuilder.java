/*
 * One camera frame for the hand landmarker: its Y, U and V planes packed into one I420 buffer,
 * with its size and timestamp.
 */
package com.calverex.smart.handlandmarker.api.bean;

import java.nio.ByteBuffer;

public final class ThingHandBufferBuilder {
    private final ByteBuffer buffer;
    private final int width;
    private final int height;
    private final long timestampMs;

    private ThingHandBufferBuilder(ByteBuffer buffer, int width, int height, long timestampMs) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
        this.timestampMs = timestampMs;
    }

    /** Packs the planes (read from their positions, which stay) into one I420 buffer; a null plane gives no buffer. */
    public static ThingHandBufferBuilder fromYUV(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
            long timestampMs) {
        if (y == null || u == null || v == null) {
            return new ThingHandBufferBuilder(null, width, height, timestampMs);
        }
        ByteBuffer packed = ByteBuffer.allocate(y.remaining() + u.remaining() + v.remaining());
        packed.put(y.duplicate()).put(u.duplicate()).put(v.duplicate());
        packed.flip();
        return new ThingHandBufferBuilder(packed, width, height, timestampMs);
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getTimestampMs() {
        return timestampMs;
    }
}
