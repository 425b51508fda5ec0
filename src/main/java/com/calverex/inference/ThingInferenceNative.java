/*
 * Declares the JNI bridge to the native inference library. Every operation after creation takes
 * the long handle from nativeCreateEngine, and that handle is the only link between a Java-side
 * engine and its native state. The static initializer loads ThingOnAppAILogSDK and then
 * ThingInferenceSDK the first time the class is used. So a native method here can run only after
 * both loads succeed.
 */
package com.calverex.inference;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

import unnamed.Tracer;

@Keep
public final class ThingInferenceNative {

    /**
     * Private constructor: the class holds only static native methods and is never instantiated.
     */
    private ThingInferenceNative() {}

    /**
     * ThingInferenceEngineFactory treats a return of 0 as failure and gives its caller null in
     * that case.
     */
    public static native long nativeCreateEngine(String engineName);
    public static native void nativeDestroyEngine(long engineHandle);
    public static native int nativeLoadModel(long engineHandle, String modelPath, String configPath);
    public static native int nativeLoadModelFromData(long engineHandle, ByteBuffer modelData, String configPath);
    public static native void nativeUnloadModel(long engineHandle);
    public static native ThingInferenceTensor[] nativeInfer(long engineHandle, ThingInferenceTensor[] inputs);
    /**
     * Unlike nativeInfer, this takes output tensors from the caller and returns an int instead of
     * a new tensor array.
     */
    public static native int nativeInferPreAllocated(long engineHandle, ThingInferenceTensor[] inputs, ThingInferenceTensor[] outputs);
    /**
     * Passes caller-supplied output ByteBuffers to native code along with the inputs, yet still
     * returns a tensor array.
     */
    public static native ThingInferenceTensor[] nativeInferReuse(long engineHandle, ThingInferenceTensor[] inputs ,ByteBuffer[] outputBuffer);
    public static native String nativeGetEngineName(long engineHandle);
    public static native String nativeGetEngineVersion(long engineHandle);
    public static native ThingInferenceTensor[] nativeGetInputTensorInfo(long engineHandle);
    public static native ThingInferenceTensor[] nativeGetOutputTensorInfo(long engineHandle);
    public static native String nativeGetCapabilitiesJson(long engineHandle);

    static {
        // Loaded before ThingInferenceSDK. If either System.loadLibrary call throws
        // UnsatisfiedLinkError, class initialization fails, and every later use of this class
        // throws NoClassDefFoundError instead of reaching native code.
        System.loadLibrary("ThingOnAppAILogSDK");
        System.loadLibrary("ThingInferenceSDK");
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
    }
}
