/*
 * Exposes one process-wide object that forwards model results, progress, file segments, ready
 * model paths and version queries between Java callers and native code in the ThingModelManagerSDK
 * library. Class initialization creates the single instance, starts the AI logger manager and then
 * loads that library, so the native methods are bound before any caller of getInstance can invoke
 * them. Each public method passes its arguments unchanged to one matching private native method,
 * except deliverFile, which first cuts a bounded window from the caller's buffer through
 * ThingModelBufferWindow. The Java side keeps no state beyond the instance and enforces no order
 * between init, delivery and deinit calls. The interleaved Tracer calls take only the constant 0
 * and their results are never read, so they carry none of the methods' data.
 */
package com.calverex.model.bridge;

import com.calverex.smart.onappailogger.ThingOnAppAILoggerManager;

import java.nio.ByteBuffer;

import unnamed.Tracer;

/**
 * The class is final with a private constructor, so it cannot be subclassed or created elsewhere.
 * The ERROR_ codes are static final int constants, so compilers copy their values into calling
 * code, and changing one requires recompiling those callers too.
 */
public final class ThingModelBridge {
    /**
     * Eagerly created singleton. It is final and assigned once in the static initializer before
     * the native library loads, so it is never null once getInstance can run.
     */
    private static final ThingModelBridge INSTANCE;

    /**
     * Model operation success.
     */
    public static final int ERROR_NONE = 0;

    /**
     * No model bridge is available.
     */
    public static final int ERROR_NO_BRIDGE = 1;

    /**
     * Network error.
     */
    public static final int ERROR_NETWORK = 2;

    /**
     * Required model is not available.
     */
    public static final int ERROR_MODEL_NOT_FOUND = 3;

    /**
     * Failed to decrypt model files.
     */
    public static final int ERROR_DECRYPT_FAILED = 4;

    /**
     * Operation timeout.
     */
    public static final int ERROR_TIMEOUT = 5;

    /**
     * Operation has been cancelled.
     */
    public static final int ERROR_CANCELLED = 6;

    /**
     * The model bridge has been shutdown.
     */
    public static final int ERROR_SHUTDOWN = 7;

    /**
     * Invalid arguments.
     */
    public static final int ERROR_INVALID_ARGUMENT = 8;

    /**
     * Error occurred in the host side.
     */
    public static final int ERROR_HOST_ERROR = 9;

    static {
        // Class initialization runs this block once, under the JVM's class-init lock, before any
        // static method such as getInstance returns. Concurrent first callers wait for it to
        // finish.
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        // The instance is built first. Its constructor is empty and calls no native method, so
        // creating it before the library loads is allowed.
        INSTANCE = new ThingModelBridge();
        // The logger manager is initialized before the library load, so it has already run even if
        // the load below then fails.
        ThingOnAppAILoggerManager.init();
        // Loads the platform library named from ThingModelManagerSDK, which on Android is the file
        // libThingModelManagerSDK.so, and the native methods below bind to it. If the library
        // cannot be found, an UnsatisfiedLinkError escapes this initializer and class
        // initialization fails. Every later use of the class then throws NoClassDefFoundError
        // instead of reaching a native call.
        System.loadLibrary("ThingModelManagerSDK");
    }

    /**
     * Private, so the INSTANCE built by the static initializer is the only object; no state is set
     * here.
     */
    private ThingModelBridge() {
    }

    /**
     * Needs no locking, because INSTANCE was fully assigned during class initialization, which the
     * JVM completes before this method can run. Every thread therefore gets the same object.
     */
    public static ThingModelBridge getInstance() {
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        return INSTANCE;
    }

    /**
     * Native entry points implemented in the loaded library. Each public wrapper below calls
     * exactly one of them with its own arguments, except deliverFile, which substitutes a window.
     */
    private native void nativeInitModelBridge(ThingModelBridgeListener listener);
    private native void nativeDeInitModelBridge();

    /**
     * The parameter order must match the call in deliverResult. The first argument is named taskId
     * here while the public method calls it modelId, and the value passes through as is.
     */
    private native void nativeDeliverResult(String taskId,
                                    boolean success,
                                    String modelPath,
                                    String version,
                                    int errorCode,
                                    int errorCategory,
                                    String errorMessage,
                                    String errorAdvice);

    private native void nativeDeliverProgress(String taskId, int progress);

    /**
     * Receives the window from ThingModelBufferWindow rather than the caller's buffer, together
     * with a size equal to that window's limit.
     */
    private native void nativeDeliverFile(String fileId,
                                  String filePath,
                                  ByteBuffer buffer,
                                  int size,
                                  boolean isLastSegment);

    private native void nativeDeliverModelPath(String modelId, String modelPath);

    private native String nativeGetVersion();

    /**
     * Hands the listener to native code with no null check and no Java-side copy, so a null
     * listener reaches nativeInitModelBridge as null. The native call comes before the Tracer
     * calls, so an exception thrown from it skips them.
     */
    public void initModelBridge(final ThingModelBridgeListener listener) {
        nativeInitModelBridge(listener);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
    }

    /**
     * Only forwards to nativeDeInitModelBridge and clears no Java field. INSTANCE stays reachable,
     * and nothing in Java stops a later initModelBridge or deliver call after this.
     */
    public void deinitModelBridge() {
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        // Any exception from the native teardown propagates, and the Tracer calls after it do not
        // run.
        nativeDeInitModelBridge();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
    }

    /**
     * Deliver the operating result to the native layer.
     *
     * @param modelId Model ID.
     * @param success Indicate whether the operating has succeeded.
     * @param modelPath Path of the model.
     * @param version Version of the model.
     * @param errorCode Error code.
     * @param errorMessage Message of the error, for reference only.
     */
    public void deliverResult(final String modelId,
                              boolean success,
                              final String modelPath,
                              final String version,
                              int errorCode,
                              int errorCategory,
                              final String errorMessage,
                              final String errorAdvice) {
        // Forwards all eight values in declared order; errorCategory and errorAdvice have no doc
        // above but pass through the same way. Values such as ERROR_NONE or ERROR_TIMEOUT reach
        // native code only if the caller passes them here as errorCode. success is not checked
        // against errorCode, so the caller must keep the two consistent.
        nativeDeliverResult(
            modelId,
            success,
            modelPath,
            version,
            errorCode,
            errorCategory,
            errorMessage,
            errorAdvice
        );
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
    }

    /**
     * Deliver the progress updated to the native layer.
     *
     * @param modelId Model ID.
     * @param progress How much progress has been accomplished in percentage.
     */
    public void deliverProgress(String modelId, int progress) {
        // progress is described as a percentage but is not range-checked here. Any int, including
        // negatives or values above 100, reaches nativeDeliverProgress.
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        // Called last, after the Tracer calls, so those always run before the native layer sees
        // the update.
        nativeDeliverProgress(modelId, progress);
    }

    /**
     * Deliver the model file to the native layer.
     *
     * @param modelId Model ID.
     * @param filePath File path.
     * @param buffer Segment data of the file.
     * @param size Size of this segment in bytes.
     * @param isLastSegment Whether this segment the last one of the file or not.
     */
    public void deliverFile(String modelId,
                            String filePath,
                            ByteBuffer buffer,
                            int size,
                            boolean isLastSegment) {
        // prepare validates before any native work: a null buffer, a negative size or a size above
        // buffer.remaining() throws IllegalArgumentException, and nothing is delivered. The window
        // shares content with the caller's buffer but has its own position and limit, so the
        // caller's position does not advance, and the caller must move it before sending the next
        // segment. Example: position 100, limit 400 and size 128 give a window over bytes 100 to
        // 227, and buffer.position() is still 100 afterwards.
        final ByteBuffer window = ThingModelBufferWindow.prepare(buffer, size);
        // size is passed again alongside the window, whose limit and capacity already equal size.
        // isLastSegment is forwarded as given, so marking the final segment is the caller's job.
        nativeDeliverFile(modelId, filePath, window, size, isLastSegment);
    }

    /**
     * Deliver the path of ready-to-use model directly.
     * @param modelId Model ID.
     * @param modelPath Model path of a ready-to-use model.
     */
    public void deliverModelPath(String modelId, String modelPath) {
        // modelPath is not checked for null or existence here; both strings go to native code
        // unchanged.
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        nativeDeliverModelPath(modelId, modelPath);
    }

    /**
     * Asks native code for the version string on each call. Nothing is cached, so the result is
     * whatever nativeGetVersion returns at that moment.
     */
    public String getVersion() {
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        // This is the only native call; the value is held until the Tracer calls finish and then
        // returned unchanged.
        String version = nativeGetVersion();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        return version;
    }
}
