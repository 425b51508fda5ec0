/*
 * Wraps a native motion detector, addressed by a long handle, and guards each native call with a
 * lifecycle kept in three flags. Calls must go in order: create, then initialize with a parameter
 * string passed to the native initWithJson, then start with a listener, after which processFrame
 * forwards frames; stop and destroy undo these steps. When a step is called out of order it
 * returns a local error code: -1 for a failed create or for initialize before create, -2 for start
 * before initialize, and -3 for processFrame while not started. Otherwise the native result is
 * returned unchanged, with 0 meaning success.
 */
package com.calverex.smart.motiondetect.impl;

import androidx.annotation.Keep;

import com.calverex.smart.motiondetect.api.ThingMotionDetectorInterface;
import com.calverex.smart.motiondetect.callback.ThingMotionDetectorListener;
import com.calverex.smart.motiondetect.jni.ThingMotionDetectorJni;

import unnamed.Tracer;

@Keep
public class ThingMotionDetectorImpl
        implements ThingMotionDetectorInterface {

    /**
     * Zero means no native detector exists; every method but create treats a zero handle as not
     * created, and destroy resets the handle to 0 only after a successful native destroy.
     */
    private long nativeHandle = 0;
    /**
     * Each flag is set only after its native call succeeds (a non-zero handle for create, 0 for
     * the others) and is cleared by stop or destroy, so the flags track what the native side
     * accepted rather than what was requested.
     */
    private boolean isCreated = false, isInitialized = false, isStarted = false;
    /**
     * Holds the listener passed to start; it is cleared on a successful stop or destroy.
     */
    private ThingMotionDetectorListener listener;

    @Override
    public int create() {
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        // Repeated calls return 0 without creating a second native detector, so the first handle
        // stays in use.
        if (isCreated) {
            return 0;
        }

        nativeHandle = ThingMotionDetectorJni.create();
        // A handle of 0 from the native create counts as failure: isCreated stays false and -1 is
        // returned, so create can be called again.
        if (nativeHandle != 0) {
            isCreated = true;
            return 0;
        }

        return -1;
    }

    @Override
    public int destroy() {
        // Stopping first means a started detector is stopped before it is destroyed. The result of
        // stop is ignored, so destroy goes on to the native destroy even when stop fails.
        if (isStarted) {
            this.stop();
        }

        if (isCreated && nativeHandle != 0) {
            int destroy = ThingMotionDetectorJni.destroy(nativeHandle);
            // State is reset only when the native destroy returns 0. On any other code the handle
            // and flags are kept, so destroy can be retried, and that code is returned.
            if (destroy == 0) {
                isCreated = false;
                isInitialized = false;
                isStarted = false;
                listener = null;
                nativeHandle = 0;
            }

            return destroy;
        }

        // Calling destroy before create, or again after a successful destroy, does nothing and
        // returns 0.
        return 0;
    }

    public long getNativeHandle() {
        // Returns 0 before create succeeds and after a successful destroy.
        long handle = this.nativeHandle;
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        return handle;
    }

    @Override
    public int initialize(String param) {
        if (isCreated && nativeHandle != 0) {
            // The parameter string goes to the native side as is. A result of 0 marks the detector
            // initialized, while a failing call leaves isInitialized as it was, so a failed
            // re-initialize after a successful one still reports true.
            int ret = ThingMotionDetectorJni.initWithJson(nativeHandle, param);
            if (ret == 0) {
                isInitialized = true;
            }

            return ret;
        }

        return -1;
    }

    public boolean isCreated() {
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        // True only while created and while the handle is non-zero, as the other methods test
        // the handle only against 0.
        return isCreated && nativeHandle != 0;
    }

    public boolean isInitialized() {
        boolean initialized = this.isInitialized;
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        return initialized;
    }

    public boolean isStarted() {
        boolean started = this.isStarted;
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        return started;
    }

    @Override
    public int processFrame(byte[] bytes) {
        // Frames are forwarded only after a successful start; otherwise -3 is returned without a
        // native call. The byte array goes to the native call unchanged and its result is
        // returned.
        return isStarted && nativeHandle != 0 ? ThingMotionDetectorJni.processFrame(nativeHandle, bytes)
                : -3;
    }

    @Override
    public int start(ThingMotionDetectorListener iFrameListener) {
        // Requires a successful initialize. isStarted is not checked, so a second start call
        // reaches the native start again.
        if (!isInitialized || nativeHandle == 0) {
            return -2;
        }

        // The listener is stored before the native call, so it stays stored even when start fails
        // and isStarted stays false.
        this.listener = iFrameListener;
        int ret = ThingMotionDetectorJni.start(nativeHandle, iFrameListener);
        if (ret == 0) {
            isStarted = true;
        }

        return ret;
    }

    @Override
    public int stop() {
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        // Returns 0 without a native call when not started, so destroy and repeated stop calls
        // pass through here. On a native failure isStarted and the listener are kept and the
        // native code is returned.
        if (isStarted && nativeHandle != 0) {
            int ret = ThingMotionDetectorJni.stop(nativeHandle);
            if (ret == 0) {
                isStarted = false;
                listener = null;
            }

            return ret;
        }

        return 0;
    }
}
