/*
 * Wraps one native task-runner instance behind the ThingTaskRunner interface. Each call forwards
 * to a static ThingTaskRunnerJni method, passing the long handle as the first argument and
 * returning the native status code or result unchanged. The handle is created in the constructor
 * and set to 0 by release. After that, supportsGpuUpload and setOutputSurface answer locally
 * without calling native code. A flag set by setResultCallback gates the asynchronous entry
 * points: send and sendGpuUpload refuse with -4 until the latest setResultCallback has returned 0.
 * The only call order the Java side enforces is that callback before those sends; process,
 * setSidePackets, finishInput and close always reach native code.
 */
package com.calverex.smart.mediapipe.impl;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.mediapipe.api.ThingPacket;
import com.calverex.smart.mediapipe.api.ThingTaskResult;
import com.calverex.smart.mediapipe.api.ThingTaskRunner;
import com.calverex.smart.mediapipe.api.ThingTaskRunnerCallback;
import com.calverex.smart.mediapipe.jni.ThingTaskRunnerJni;

import java.util.List;
import java.util.Map;

import unnamed.Tracer;
import unnamed.ArgumentSplitter;

@Keep
public class ThingTaskRunnerImpl implements ThingTaskRunner {
    /**
     * Native instance handle, where 0 means released. Only release, supportsGpuUpload and
     * setOutputSurface test it for 0. The other methods pass whatever value it holds, including 0
     * after release, straight to native code.
     */
    private long nativeHandle;

    /**
     * True only while the most recent setResultCallback returned 0; a later failing registration
     * sets it back to false. Only send and sendGpuUpload read it, and nothing else resets it, so
     * it stays true after finishInput or close.
     */
    private boolean nativeAsyncReady = false;

    /**
     * Creates the native instance eagerly, so every object owns native state from the start and
     * must reach release, directly or through finalize. The returned handle is not checked, so a 0
     * from nativeCreate makes the runner look already released to the methods that test for 0.
     */
    public ThingTaskRunnerImpl() {
        nativeHandle = ThingTaskRunnerJni.nativeCreate();
    }


    /**
     * Prepares the native instance from a graph description and returns the native status
     * unchanged. This wrapper does not track whether it succeeded, so later calls are not blocked
     * by a failed initialize.
     */
    @Override
    public int initialize(@NonNull String graphText) {
        // The native call receives two things: the full unsplit text and the tokens
        // ArgumentSplitter derives from it. Any tokenizing rules therefore live in
        // ArgumentSplitter, not here.
        List<String> split = ArgumentSplitter.split(graphText);
        // The array is sized to the list by toArray, so an empty token list becomes an empty
        // String array rather than null.
        String[] strings = split.toArray(new String[0]);
        return ThingTaskRunnerJni.nativeInitialize(nativeHandle, graphText, strings);
    }

    /**
     * Registers the result callback with the native instance and uses the status code to enable or
     * disable the asynchronous send paths. Calling it again replaces the flag with the new
     * outcome, so a failing re-registration disables send even if an earlier one succeeded.
     */
    @Override
    public int setResultCallback(@NonNull ThingTaskRunnerCallback callback) {
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        // The callback object goes to native code as is; it is not kept in any Java field, so this
        // object holds no reference to it.
        int rc = ThingTaskRunnerJni.nativeSetResultCallback(nativeHandle, callback);
        // The status decides the async flag. For example, rc = 0 sets nativeAsyncReady to true and
        // send forwards to nativeSend. Any other value, say rc = -2, sets it to false, and send
        // returns -4 without calling native code while this method still returns -2.
        nativeAsyncReady = (rc == 0);
        if (!nativeAsyncReady) {
            new StringBuilder().append("native async unavailable; send() is disabled, rc=")
                    .append(rc);
        }
        return rc;
    }

    /**
     * Passes the whole side-packet map to native code in one call and returns the native status.
     * It neither reads nor changes nativeAsyncReady, so it can run before or after
     * setResultCallback.
     */
    @Override
    public int setSidePackets(@NonNull Map<String, ThingPacket> sidePackets) {
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        // The native call is made exactly once, and its result is held while the surrounding
        // Tracer calls run. The method returns the native value and never a locally chosen code.
        int result = ThingTaskRunnerJni.nativeSetSidePackets(nativeHandle, sidePackets);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        return result;
    }

    /**
     * Synchronous path: the result comes directly from nativeProcess rather than through the
     * callback. It is not gated by nativeAsyncReady, so it works without any callback being
     * registered. The NonNull contract rests entirely on what nativeProcess returns; nothing here
     * checks it.
     */
    @NonNull
    @Override
    public ThingTaskResult process(@NonNull Map<String, ThingPacket> streams) {
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        return ThingTaskRunnerJni.nativeProcess(nativeHandle, streams);
    }

    /**
     * Asynchronous submission of one set of named input packets. It returns an int status instead
     * of a result, and the only precondition checked in Java is that setResultCallback last
     * returned 0.
     */
    @Override
    public int send(@NonNull Map<String, ThingPacket> streams) {
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        // -4 is decided locally, so nativeSend is never reached while the flag is false.
        // sendGpuUpload and setOutputSurface use the same -4 for their own local refusals, so a
        // caller cannot tell from the code alone which check refused. The handle is not tested
        // here; after release with the flag still true, 0 is passed to nativeSend.
        int result = nativeAsyncReady ? ThingTaskRunnerJni.nativeSend(nativeHandle, streams) : -4;
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        return result;
    }

    /**
     * Forwards the end-of-input signal and returns the native status. It leaves nativeAsyncReady
     * untouched, so send still forwards to native code afterwards.
     */
    @Override
    public int finishInput() {
        int result = ThingTaskRunnerJni.nativeFinishInput(nativeHandle);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        return result;
    }

    /**
     * Closes the native instance but does not zero nativeHandle or clear nativeAsyncReady. Native
     * memory is still freed only by release. Because of that, send and sendGpuUpload keep calling
     * native code after close.
     */
    @Override
    public int close() {
        int result = ThingTaskRunnerJni.nativeClose(nativeHandle);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        return result;
    }

    /**
     * The only place the native instance is destroyed. Zeroing the handle right after
     * nativeDestroy makes repeated calls, including the one from finalize, do nothing, so the
     * instance is destroyed at most once per handle value seen here.
     */
    @Override
    public void release() {
        // A handle of 0 is treated as already released, so nativeDestroy is never called with 0.
        if (nativeHandle != 0) {
            ThingTaskRunnerJni.nativeDestroy(nativeHandle);
            nativeHandle = 0;
        }
    }

    /**
     * Reports whether the native instance accepts GPU uploads. It answers false without any native
     * call once the handle is 0.
     */
    @Override
    public boolean supportsGpuUpload() {
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        // The && operator short-circuits, so after release nativeSupportsGpuUpload is not invoked.
        // It is also not consulted by sendGpuUpload, which forwards regardless of this answer.
        boolean supported = nativeHandle != 0 && ThingTaskRunnerJni.nativeSupportsGpuUpload(nativeHandle);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        return supported;
    }

    /**
     * Submits one raw frame buffer for a named stream. The width, height, rotation and timestamp
     * are passed through without any range or length checks in Java, so validating them against
     * the data array is left to native code.
     */
    @Override
    public int sendGpuUpload(@NonNull String streamName, @NonNull byte[] data,
                             int width, int height, int rotation, long timestampMs) {
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        // The gate is the async flag alone, the same rule as send. A runner with a failed or
        // missing setResultCallback returns -4 here even when supportsGpuUpload would return true.
        if (!nativeAsyncReady) return -4;
        // The same nativeHandle check gap as in send applies. If the flag is true after release,
        // the call carries a 0 handle.
        return ThingTaskRunnerJni.nativeSendGpuUpload(
                nativeHandle, streamName, data, width, height, rotation, timestampMs);
    }

    /**
     * Attaches or detaches an output surface. The surface is typed as Object and may be null; null
     * is forwarded to native code rather than handled here. Unlike the send paths, this checks the
     * handle and not nativeAsyncReady, so it works before any callback is registered.
     */
    @Override
    public int setOutputSurface(@Nullable Object androidSurface, int width, int height) {
        // After release the method returns -4 without reaching native code, which matches the code
        // send uses when async is unavailable.
        if (nativeHandle == 0) {
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.markCode(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            return -4;
        }
        // The width and height go to native code unchanged. Zero or negative sizes are not
        // rejected in Java, and the native status is returned as is.
        int result = ThingTaskRunnerJni.nativeSetOutputSurface(
                nativeHandle, androidSurface, width, height);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        return result;
    }

    /**
     * Calls release when the object is finalized, so native state is destroyed even if the owner
     * never called release. The zeroed handle makes this a no-op when release already ran. Native
     * memory is still held until finalization happens, which the runtime schedules and this class
     * does not control.
     */
    @Override
    protected void finalize() throws Throwable {
        // Release runs before super.finalize, so the native instance is destroyed before
        // superclass finalization.
        release();
        super.finalize();
        Tracer.markCode(0);
        Tracer.mark();
    }
}
