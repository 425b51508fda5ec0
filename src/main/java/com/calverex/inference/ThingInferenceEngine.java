/*
 * Wraps one native inference engine, identified by a long handle, and routes every operation
 * through static ThingInferenceNative calls that take that handle. A model is loaded from a file
 * path or a ByteBuffer, either with a JSON options string or with an options object that is turned
 * into JSON first. After loading, callers can read tensor metadata and run inference, either
 * letting the native side return output tensors or supplying their own. A handle of zero marks a
 * closed engine, and every method checks it first and returns a fixed fallback instead of calling
 * native code. The output buffer cache links one infer call to the next and is dropped whenever
 * the model is unloaded or the engine closed.
 */
package com.calverex.inference;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

import unnamed.Tracer;

@Keep
public class ThingInferenceEngine implements AutoCloseable {
    /**
     * Nonzero while the native engine is alive; close sets it to zero, and every method tests it
     * before making a native call.
     */
    private long handle;
    // Output buffers handed back to the native side for reuse on the next infer call
    private ByteBuffer[] outputBufferCache;

    /**
     * Takes over the given handle, which close later destroys; the cache starts empty, so the
     * first infer passes null as the reuse buffers.
     */
    ThingInferenceEngine(long handle) {
        this.handle = handle;
        this.outputBufferCache = null;
    }

    /**
     * Idempotent: after the first call the handle is zero, so later calls, including the one from
     * finalize, only clear the cache again.
     */
    @Override
    public void close() {
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        // Dropped before the engine is destroyed, so no buffer from the destroyed engine is
        // offered for reuse.
        this.outputBufferCache = null;
        // The zero check keeps the native engine from being destroyed twice when close runs again.
        if (this.handle != 0) {
            ThingInferenceNative.nativeDestroyEngine(this.handle);
            // Zeroing the handle sends every later call on this object into its closed-engine
            // fallback.
            this.handle = 0L;
        }
    }

    /**
     * Runs close when the object is collected without being closed, so the native engine is still
     * destroyed; because close is idempotent, an earlier explicit close makes this harmless.
     */
    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    /**
     * Returns the native capabilities JSON, or the empty JSON object "{}" on a closed engine, so
     * callers can always parse the result.
     */
    public String getCapabilitiesJson() {
        if (this.handle == 0) {
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            // A closed engine yields an empty object, not null, so JSON parsing does not need a
            // null check.
            return "{}";
        }
        // Reads the capabilities of the engine behind the current handle; the string comes
        // straight from native code with no further handling.
        String capabilitiesJson = ThingInferenceNative.nativeGetCapabilitiesJson(this.handle);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        return capabilitiesJson;
    }

    /**
     * Returns the native engine name, or an empty string once the engine is closed, never null
     * from the Java side.
     */
    public String getEngineName() {
        if (this.handle == 0) {
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            return "";
        }
        // Fetched from the native engine each time; the name is not cached on the Java side.
        String engineName = ThingInferenceNative.nativeGetEngineName(this.handle);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        return engineName;
    }

    /**
     * Same pattern as getEngineName: the native version string while open, an empty string after
     * close.
     */
    public String getEngineVersion() {
        if (this.handle == 0) {
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            return "";
        }
        String engineVersion = ThingInferenceNative.nativeGetEngineVersion(this.handle);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        return engineVersion;
    }

    /**
     * Unlike the string getters, this returns null on a closed engine, so callers must check for
     * null before iterating.
     */
    public ThingInferenceTensor[] getInputTensorInfo() {
        if (this.handle == 0) {
            return null;
        }
        return ThingInferenceNative.nativeGetInputTensorInfo(this.handle);
    }

    /**
     * Mirrors getInputTensorInfo for the outputs: null when closed, otherwise the array built by
     * native code.
     */
    public ThingInferenceTensor[] getOutputTensorInfo() {
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        // The check sits after the tracing calls but still comes before any native access, so a
        // closed engine never reaches native code.
        if (this.handle != 0) {
            return ThingInferenceNative.nativeGetOutputTensorInfo(this.handle);
        }
        return null;
    }

    /**
     * Lets the native side allocate the outputs while offering the data buffers of the previous
     * call's outputs for reuse; returns null on a closed engine or whatever null the native call
     * returns.
     */
    public ThingInferenceTensor[] infer(ThingInferenceTensor[] inputs) {
        if (this.handle == 0) {
            return null;
        }
        // Passes the cache as built by the last successful call, or null after construction,
        // unload or close.
        ThingInferenceTensor[] outputs = ThingInferenceNative.nativeInferReuse(this.handle, inputs, this.outputBufferCache);
        // A null result leaves the cache as it was, so the buffers from the last successful call
        // are offered again on the next call.
        if (outputs != null) {
            ByteBuffer[] cachedBuffers = this.outputBufferCache;
            // The array is reallocated only when absent or when the output count changes; for
            // example a cache of 3 with 2 new outputs becomes a new array of 2, while 3 with 3
            // reuses the same array.
            if (cachedBuffers == null || cachedBuffers.length != outputs.length) {
                this.outputBufferCache = new ByteBuffer[outputs.length];
            }
            // Each slot is overwritten with the data of the matching output, so the cache always
            // lines up index by index with the most recent outputs.
            for (int i = 0; i < outputs.length; i++) {
                this.outputBufferCache[i] = outputs[i].getData();
            }
        }
        return outputs;
    }

    /**
     * Loads a model file with raw JSON options; returns -1 on a closed engine, otherwise the
     * native result code unchanged. The options-object overload delegates here.
     */
    @Deprecated
    public int loadModel(String modelPath, String optionsJson) {
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        // The -1 here comes from Java alone; a native error code may or may not match it.
        if (this.handle == 0) {
            return -1;
        }
        return ThingInferenceNative.nativeLoadModel(this.handle, modelPath, optionsJson);
    }

    /**
     * Same as the path loader but reads the model from a ByteBuffer; -1 on a closed engine,
     * otherwise the native result code.
     */
    @Deprecated
    public int loadModelFromData(ByteBuffer modelData, String optionsJson) {
        if (this.handle == 0) {
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            return -1;
        }
        // The buffer and JSON string are passed through without Java-side checks, so a null buffer
        // or null options reach native code as they are.
        int nativeLoadModelFromData = ThingInferenceNative.nativeLoadModelFromData(this.handle, modelData, optionsJson);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        return nativeLoadModelFromData;
    }

    /**
     * Releases the loaded model but keeps the engine handle, so the same engine can load another
     * model afterwards.
     */
    public void unloadModel() {
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        // On a closed engine there is no model to release, so the native call is skipped while the
        // cache is still cleared.
        if (this.handle != 0) {
            ThingInferenceNative.nativeUnloadModel(this.handle);
        }
        // Cleared so the next infer does not offer buffers sized for the previous model's outputs.
        this.outputBufferCache = null;
    }

    /**
     * Typed-options form of the path loader: serialises the options to JSON and delegates, so it
     * returns the same codes, including -1 when closed.
     */
    public int loadModel(String modelPath, ThingInferenceLoadOptions options) {
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        // A null options object becomes a null JSON string, not "{}", so the native side gets no
        // options at all.
        int loadResult = loadModel(modelPath, options == null ? null : options.toJsonString());
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        return loadResult;
    }

    /**
     * Typed-options form of the buffer loader; serialises options, or passes null when none are
     * given, and delegates to the JSON overload.
     */
    public int loadModelFromData(ByteBuffer modelData, ThingInferenceLoadOptions options) {
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        // Returns the delegate's result directly, so a closed engine again yields -1.
        return loadModelFromData(modelData, options == null ? null : options.toJsonString());
    }

    /**
     * Runs inference into output tensors the caller allocated and returns the native result code;
     * unlike the single-argument infer it never reads or updates the output buffer cache.
     */
    public int infer(ThingInferenceTensor[] inputs, ThingInferenceTensor[] outputs) {
        // A closed engine returns -1 without touching inputs or outputs, so any caller-supplied
        // output data stays unchanged.
        if (this.handle == 0) {
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.stamp();
            Tracer.mark(0);
            Tracer.stamp();
            return -1;
        }
        // Inputs and outputs go to native code as given; the caller must keep the outputs alive,
        // since no reference to them is kept here.
        int nativeInferPreAllocated = ThingInferenceNative.nativeInferPreAllocated(this.handle, inputs, outputs);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.mark(0);
        Tracer.stamp();
        Tracer.stamp();
        Tracer.mark(0);
        return nativeInferPreAllocated;
    }
}
