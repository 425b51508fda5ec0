/*
 * Stand-in for the native motion-detection library (no registry serves it). Each handle is a
 * frame-difference detector over 8-bit luma frames: initWithJson takes {"width", "height",
 * "threshold"}; each frame after the first is compared pixel by pixel with the one before, and the
 * bounding box of the pixels that changed by more than the threshold goes to the listener.
 */
package com.calverex.smart.motiondetect.jni;

import com.calverex.smart.motiondetect.api.ThingMotionRect;
import com.calverex.smart.motiondetect.callback.ThingMotionDetectorListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ThingMotionDetectorJni {
    private static final int ERR_NO_DETECTOR = -1;
    private static final int ERR_BAD_PARAM = -2;
    private static final int ERR_BAD_FRAME = -3;

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, Detector> DETECTORS = new ConcurrentHashMap<>();

    private static final class Detector {
        int width;
        int height;
        int threshold = 25;
        byte[] previous;
        ThingMotionDetectorListener listener;
    }

    private ThingMotionDetectorJni() {
    }

    public static long create() {
        long handle = NEXT_HANDLE.getAndIncrement();
        DETECTORS.put(handle, new Detector());
        return handle;
    }

    public static int destroy(long handle) {
        return DETECTORS.remove(handle) != null ? 0 : ERR_NO_DETECTOR;
    }

    public static int initWithJson(long handle, String param) {
        Detector detector = DETECTORS.get(handle);
        if (detector == null) {
            return ERR_NO_DETECTOR;
        }
        try {
            JSONObject json = new JSONObject(param);
            int width = json.getInt("width");
            int height = json.getInt("height");
            if (width <= 0 || height <= 0) {
                return ERR_BAD_PARAM;
            }
            detector.width = width;
            detector.height = height;
            detector.threshold = json.optInt("threshold", detector.threshold);
            detector.previous = null;
            return 0;
        } catch (JSONException | NullPointerException e) {
            return ERR_BAD_PARAM;
        }
    }

    public static int start(long handle, ThingMotionDetectorListener listener) {
        Detector detector = DETECTORS.get(handle);
        if (detector == null) {
            return ERR_NO_DETECTOR;
        }
        detector.listener = listener;
        detector.previous = null;
        return 0;
    }

    public static int stop(long handle) {
        Detector detector = DETECTORS.get(handle);
        if (detector == null) {
            return ERR_NO_DETECTOR;
        }
        detector.listener = null;
        return 0;
    }

    public static int processFrame(long handle, byte[] frame) {
        Detector detector = DETECTORS.get(handle);
        if (detector == null) {
            return ERR_NO_DETECTOR;
        }
        int size = detector.width * detector.height;
        if (frame == null || frame.length < size) {
            return ERR_BAD_FRAME;
        }
        byte[] previous = detector.previous;
        detector.previous = frame.clone();
        if (previous == null) {
            return 0;
        }
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = -1, bottom = -1;
        for (int y = 0; y < detector.height; y++) {
            for (int x = 0; x < detector.width; x++) {
                int i = y * detector.width + x;
                if (Math.abs((frame[i] & 0xff) - (previous[i] & 0xff)) > detector.threshold) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x + 1);
                    bottom = Math.max(bottom, y + 1);
                }
            }
        }
        ThingMotionDetectorListener listener = detector.listener;
        if (right >= 0 && listener != null) {
            listener.onMotionDetected(new ThingMotionRect(left, top, right, bottom));
        }
        return 0;
    }
}
