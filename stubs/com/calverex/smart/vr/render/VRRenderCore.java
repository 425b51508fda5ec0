/*
 * Stand-in for the fisheye render core (a native library, not rebuilt here). It does plain
 * versions of each step: the fisheye circle is the bounding ellipse of the lit pixels (geometry
 * {cx, cy, rx, ry, lit share}, normalized to the frame), rotation maps that geometry back by the
 * frame's rotation, the flat crop is the circle's box scaled by the sampling crop, the view plan
 * fits the frame into the viewport at the zoom, the sphere is a UV sphere, the shaders sample one
 * texture, and each pose controller sums the touch drag within the limits and keeps the sensor
 * matrix. Its pose state holds {yaw, pitch, 16 matrix values, steps, time}; the rest stay 0.
 */
package com.calverex.smart.vr.render;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class VRRenderCore {
    private static final int LIT = 24;
    private static final AtomicLong HANDLES = new AtomicLong();
    private static final Map<Long, float[]> POSES = new ConcurrentHashMap<>();

    private VRRenderCore() {
    }

    static String version() {
        return "stand-in";
    }

    static int abiVersion() {
        return 1;
    }

    /** {scaleX, scaleY, offsetX, offsetY} of the frame in the viewport. */
    static float[] computeViewPlan(float[] geometry, int frameWidth, int frameHeight, int viewportWidth,
            int viewportHeight, int mode, float zoomFactor, float[] config) {
        if (frameWidth <= 0 || frameHeight <= 0 || viewportWidth <= 0 || viewportHeight <= 0) {
            return new float[] {1f, 1f, 0f, 0f};
        }
        float zoom = zoomFactor > 0f ? zoomFactor : 1f;
        float ratio = ((float) frameWidth / frameHeight) / ((float) viewportWidth / viewportHeight);
        float scaleX = ratio >= 1f ? 1f : ratio;
        float scaleY = ratio >= 1f ? 1f / ratio : 1f;
        float offsetX = geometry != null && geometry.length > 1 ? (0.5f - geometry[0]) * zoom : 0f;
        float offsetY = geometry != null && geometry.length > 1 ? (0.5f - geometry[1]) * zoom : 0f;
        return new float[] {scaleX * zoom, scaleY * zoom, offsetX, offsetY};
    }

    static float[] detectFisheyeCircle(byte[] luma, int width, int height, int stride) {
        int minX = width;
        int minY = height;
        int maxX = -1;
        int maxY = -1;
        int lit = 0;
        for (int y = 0; luma != null && y < height; y++) {
            for (int x = 0; x < width && y * stride + x < luma.length; x++) {
                if ((luma[y * stride + x] & 0xff) > LIT) {
                    lit++;
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0 || width <= 0 || height <= 0) {
            return new float[] {0.5f, 0.5f, 0.5f, 0.5f, 0f};
        }
        return new float[] {
                (minX + maxX + 1) / 2f / width,
                (minY + maxY + 1) / 2f / height,
                (maxX - minX + 1) / 2f / width,
                (maxY - minY + 1) / 2f / height,
                (float) lit / (width * height)
        };
    }

    static float[] geometryBeforeTextureRotation(float[] geometry, int rotationDegrees) {
        float[] out = geometry.clone();
        switch (((rotationDegrees % 360) + 360) % 360) {
            case 90:
                out[0] = geometry[1];
                out[1] = 1f - geometry[0];
                out[2] = geometry[3];
                out[3] = geometry[2];
                break;
            case 180:
                out[0] = 1f - geometry[0];
                out[1] = 1f - geometry[1];
                break;
            case 270:
                out[0] = 1f - geometry[1];
                out[1] = geometry[0];
                out[2] = geometry[3];
                out[3] = geometry[2];
                break;
            default:
                break;
        }
        return out;
    }

    /** {left, top, right, bottom}, normalized and clamped to the frame. */
    static float[] computeFlatCropRect(byte[] luma, int width, int height, int stride, int rotationDegrees,
            float[] geometry, float horizontalFovRadians, float verticalFovRadians, float radialEmphasis,
            float samplingCropFactor) {
        float crop = samplingCropFactor > 0f ? samplingCropFactor : 1f;
        float rx = geometry[2] * crop;
        float ry = geometry[3] * crop;
        return new float[] {
                clamp(geometry[0] - rx), clamp(geometry[1] - ry), clamp(geometry[0] + rx), clamp(geometry[1] + ry)
        };
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    /** {vertices as x, y, z, u, v; indices of the triangles}. */
    static Object[] generateSphereMesh(int widthSegments, int heightSegments) {
        int ws = Math.max(3, widthSegments);
        int hs = Math.max(2, heightSegments);
        float[] vertices = new float[(ws + 1) * (hs + 1) * 5];
        int v = 0;
        for (int row = 0; row <= hs; row++) {
            double theta = Math.PI * row / hs;
            for (int col = 0; col <= ws; col++) {
                double phi = 2 * Math.PI * col / ws;
                vertices[v++] = (float) (Math.sin(theta) * Math.cos(phi));
                vertices[v++] = (float) Math.cos(theta);
                vertices[v++] = (float) (Math.sin(theta) * Math.sin(phi));
                vertices[v++] = (float) col / ws;
                vertices[v++] = (float) row / hs;
            }
        }
        short[] indices = new short[ws * hs * 6];
        int i = 0;
        for (int row = 0; row < hs; row++) {
            for (int col = 0; col < ws; col++) {
                short a = (short) (row * (ws + 1) + col);
                short b = (short) (a + ws + 1);
                indices[i++] = a;
                indices[i++] = b;
                indices[i++] = (short) (a + 1);
                indices[i++] = b;
                indices[i++] = (short) (b + 1);
                indices[i++] = (short) (a + 1);
            }
        }
        return new Object[] {vertices, indices};
    }

    static String vrVertexShader() {
        return "uniform mat4 uMvp;\nattribute vec4 aPosition;\nattribute vec2 aTexCoord;\nvarying vec2 vTexCoord;\n"
                + "void main() {\n  gl_Position = uMvp * aPosition;\n  vTexCoord = aTexCoord;\n}\n";
    }

    static String vrFragmentShader() {
        return textureFragment();
    }

    static String flatVertexShader() {
        return "attribute vec4 aPosition;\nattribute vec2 aTexCoord;\nvarying vec2 vTexCoord;\n"
                + "void main() {\n  gl_Position = aPosition;\n  vTexCoord = aTexCoord;\n}\n";
    }

    static String flatFragmentShader() {
        return textureFragment();
    }

    static String originalFragmentShader() {
        return textureFragment();
    }

    private static String textureFragment() {
        return "precision mediump float;\nuniform sampler2D uTexture;\nvarying vec2 vTexCoord;\n"
                + "void main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";
    }

    static long poseControllerCreate() {
        long handle = HANDLES.incrementAndGet();
        POSES.put(handle, new float[3]);
        return handle;
    }

    /** limits, when given, are {minPitch, maxPitch} in degrees. */
    static void poseControllerStep(long handle, long timestampMs, float[] sensorRotation, float touchYawDegrees,
            float touchPitchDegrees, float[] limits, float[] config, int stateFlags, int events, float[] state) {
        float[] pose = POSES.computeIfAbsent(handle, h -> new float[3]);
        pose[0] = (pose[0] + touchYawDegrees) % 360f;
        pose[1] += touchPitchDegrees;
        if (limits != null && limits.length >= 2) {
            pose[1] = Math.max(limits[0], Math.min(limits[1], pose[1]));
        }
        state[0] = pose[0];
        state[1] = pose[1];
        for (int k = 0; k < 16; k++) {
            state[2 + k] = sensorRotation != null && sensorRotation.length == 16 ? sensorRotation[k] : (k % 5 == 0 ? 1f : 0f);
        }
        state[18] = ++pose[2];
        state[19] = timestampMs;
    }
}
