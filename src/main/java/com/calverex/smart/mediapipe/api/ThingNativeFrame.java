/*
 * Carries one video frame as either an opaque native buffer or a raw byte array, along with size,
 * pixel format, rotation and a microsecond timestamp. The constructor chosen decides the storage,
 * and hasHardwareBuffer or hasFrameData tell callers which one is present. toGpuBufferFormat turns
 * the stored format into a GPU buffer format. Closing releases a held HardwareBuffer once;
 * byte-array frames have nothing to release.
 */
package com.calverex.smart.mediapipe.api;

import android.hardware.HardwareBuffer;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A rotation-aware native frame carrier for MediaPipe tasks.
 */
@Keep
public class ThingNativeFrame implements AutoCloseable {
    public static final int FORMAT_UNKNOWN = 0;
    public static final int FORMAT_GRAY8 = 1;
    public static final int FORMAT_RGB888 = 2;
    public static final int FORMAT_RGBA8888 = 3;
    public static final int FORMAT_BGRA8888 = 5;
    public static final int FORMAT_NV12 = 6;
    public static final int FORMAT_I420 = 8;

    /**
     * toGpuBufferFormat returns these values unchanged. The two NV12 names below hold the same
     * values as the two BIPLANAR420 names, so either spelling reaches the same switch case.
     */
    public static final int FORMAT_GPU_RGBA32 = 1380401729;
    public static final int FORMAT_GPU_BGRA32 = 1111970369;
    public static final int FORMAT_GPU_BIPLANAR420_FULL_RANGE = 875704422;
    public static final int FORMAT_GPU_BIPLANAR420_VIDEO_RANGE = 875704438;
    public static final int FORMAT_GPU_NV12_FULL_RANGE = 875704422;
    public static final int FORMAT_GPU_NV12 = 875704438;

    private static final int HARDWARE_BUFFER_FORMAT_Y8CB8CR8_420 = 35;
    private static final int HARDWARE_BUFFER_FORMAT_R8G8B8A8_UNORM = 1;

    private final Object nativeBuffer;
    private final int width;
    private final int height;
    private final int pixelFormat;
    private final int rotationDegrees;
    private final long timestampUs;

    private final byte[] frameData;
    /**
     * The first close call sets this flag, so a HardwareBuffer is released at most once.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);

    public ThingNativeFrame(@Nullable Object nativeBuffer, int width, int height, int pixelFormat, long timestampUs) {
        this(nativeBuffer, width, height, pixelFormat, 0, timestampUs);
    }

    public ThingNativeFrame(@Nullable Object nativeBuffer, int width, int height, int pixelFormat, int rotationDegrees,
            long timestampUs) {
        this.nativeBuffer = nativeBuffer;
        this.width = width;
        this.height = height;
        this.pixelFormat = pixelFormat;
        this.rotationDegrees = rotationDegrees;
        this.timestampUs = timestampUs;
        this.frameData = null;
    }

    /**
     * Byte-array frames have no native buffer and a rotation of 0, so hasHardwareBuffer is always
     * false for them.
     */
    public ThingNativeFrame(@NonNull byte[] frameData, int width, int height, int pixelFormat, long timestampUs) {
        this.nativeBuffer = null;
        this.width = width;
        this.height = height;
        this.pixelFormat = pixelFormat;
        this.rotationDegrees = 0;
        this.timestampUs = timestampUs;
        this.frameData = frameData;
    }

    /**
     * Example: FORMAT_NV12 (6) yields FORMAT_GPU_NV12, whose value equals
     * FORMAT_GPU_BIPLANAR420_VIDEO_RANGE, so passing that result back in returns it unchanged.
     */
    public static int toGpuBufferFormat(int frameFormat) {
        switch (frameFormat) {
            case FORMAT_GRAY8:
            case FORMAT_RGBA8888:
                return FORMAT_GPU_RGBA32;
            case HARDWARE_BUFFER_FORMAT_Y8CB8CR8_420:
            case FORMAT_NV12:
                return FORMAT_GPU_NV12;
            // GPU formats pass through unchanged
            case FORMAT_GPU_BIPLANAR420_FULL_RANGE:
            case FORMAT_GPU_BIPLANAR420_VIDEO_RANGE:
            case FORMAT_GPU_BGRA32:
            case FORMAT_GPU_RGBA32:
                return frameFormat;
            case FORMAT_BGRA8888:
                return FORMAT_GPU_BGRA32;
            // FORMAT_RGB888, FORMAT_I420 and any value without a case end here and return 0.
            default:
                return FORMAT_UNKNOWN;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Nullable
    public Object getNativeBuffer() {
        return nativeBuffer;
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.O)
    public HardwareBuffer getHardwareBuffer() {
        if (nativeBuffer instanceof HardwareBuffer) {
            return (HardwareBuffer) nativeBuffer;
        }
        return null;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public long getTimestampUs() {
        return timestampUs;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    @Nullable
    public byte[] getFrameData() {
        return frameData;
    }

    public boolean hasFrameData() {
        return frameData != null;
    }
    
    @Nullable
    public java.nio.ByteBuffer getFrameDataBuffer() {
        if (frameData != null) {
            // wrap shares the array and does not copy it, so writes made through the array from
            // getFrameData show through this read-only view. Each call builds a fresh view at
            // position 0.
            return ByteBuffer.wrap(frameData).asReadOnlyBuffer();
        }
        return null;
    }

    public int getGpuBufferFormat() {
        return toGpuBufferFormat(pixelFormat);
    }

    public boolean hasHardwareBuffer() {
        // The SDK check comes first, so the HardwareBuffer type test runs only on API 26 and
        // later, where that class exists.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nativeBuffer instanceof HardwareBuffer;
    }

    @Override
    public void close() {
        // compareAndSet lets exactly one caller, even among concurrent ones, go on to release the
        // buffer; every later call returns at once.
        if (!closed.compareAndSet(false, true)) {
            return;
        }
        // Native objects that are not HardwareBuffers are left untouched, while a held
        // HardwareBuffer is closed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nativeBuffer instanceof HardwareBuffer) {
            ((HardwareBuffer) nativeBuffer).close();
        }
    }
}
