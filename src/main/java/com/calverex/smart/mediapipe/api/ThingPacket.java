/*
 * One packet on a task runner's stream: a value and its timestamp in microseconds.
 */
package com.calverex.smart.mediapipe.api;

import androidx.annotation.Nullable;

public class ThingPacket {
    private final Object value;
    private final long timestampUs;

    public ThingPacket(@Nullable Object value, long timestampUs) {
        this.value = value;
        this.timestampUs = timestampUs;
    }

    @Nullable
    public Object getValue() {
        return value;
    }

    public long getTimestampUs() {
        return timestampUs;
    }
}
