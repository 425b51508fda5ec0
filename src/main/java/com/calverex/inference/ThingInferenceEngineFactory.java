/*
 * Builds ThingInferenceEngine objects for named inference backends by handing a fixed backend name
 * to the native layer and wrapping the handle it returns. Each public create method passes a
 * literal name to createEngineByName. That method rejects null or empty names, asks
 * ThingInferenceNative.nativeCreateEngine for a handle, and treats a handle of 0 as failure by
 * returning null. So every create method can return null, and callers must check for it. The class
 * has no fields, so separate calls share no state here.
 */
package com.calverex.inference;

import android.content.Context;

import androidx.annotation.Keep;

import unnamed.Tracer;

@Keep
final public class ThingInferenceEngineFactory {
    /**
     * Private and never called here, so the class cannot be instantiated and is used only through
     * its static methods.
     */
    private ThingInferenceEngineFactory() {}

    /**
     * Create engine with specified name
     *
     * @param engineName Engine name ("TFLite", "ONNX", "Executorch")
     * @return Engine instance, null if creation fails
     */
    private static ThingInferenceEngine createEngineByName(String engineName) {
        // The Tracer calls before the name check hand nothing to it: any result step returns is
        // discarded and no local is set, so the outcome depends only on engineName and the native
        // call.
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        // Null and empty names are rejected before any native call, so createEngineByName(null) or
        // createEngineByName("") returns null without invoking ThingInferenceNative at all.
        if (engineName == null || engineName.isEmpty()) {
            return null;
        }

        // The name is passed unchanged, so spelling and case must match what the native library
        // accepts: "TFLite" and "tflite" are different strings here. If this is the first use of
        // ThingInferenceNative, its static initializer runs here and loads the native libraries. A
        // load failure then surfaces at this line as an Error, not as a null return.
        long engineHandle = ThingInferenceNative.nativeCreateEngine(engineName);
        // Zero is the only value treated as failure. Any other value, including a negative one, is
        // accepted as a live engine handle and wrapped.
        if (engineHandle == 0) {
            return null;
        }

        // The factory keeps no copy of the handle, so the returned ThingInferenceEngine is the
        // only holder of it created by this call. Every successful call builds a new engine
        // object.
        return new ThingInferenceEngine(engineHandle);
    }

    /**
     * Create TFLite engine
     * 
     * @param context Application context
     * @return TFLite engine instance
     */
    public static ThingInferenceEngine createTfliteEngine(Context context) {
        // Delegates to createEngineByName, so the null-on-failure rule applies even though the
        // Javadoc above names no null case. Callers must check the result before using it.
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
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
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);

        // "TFLite" is one of the three names listed in the createEngineByName Javadoc. The literal
        // is never null or empty, so only a zero native handle can make this return null.
        ThingInferenceEngine engine = createEngineByName("TFLite");
        return engine;
    }

    /**
     * Create ONNX engine
     * 
     * @param context Application context
     * @return ONNX engine instance
     */
    public static ThingInferenceEngine createONNXEngine(Context context) {
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        // Same path as the TFLite case but with "ONNX". The engine is returned as-is, null
        // included.
        ThingInferenceEngine engine = createEngineByName("ONNX");
        return engine;
    }

    /**
     * Create Executorch engine
     * 
     * @param context Application context
     * @return Executorch engine instance
     */
    public static ThingInferenceEngine createExecutorchEngine(Context context) {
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
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        // The Tracer calls around this line never touch engine, so the value returned below is
        // exactly what createEngineByName produced for "Executorch".
        ThingInferenceEngine engine = createEngineByName("Executorch");
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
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
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        return engine;
    }

    /**
     * Create NCNN engine
     * 
     * @param context Application context
     * @return NCNN engine instance
     */
    public static ThingInferenceEngine createNCNNEngine(Context context) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        // "NCNN" is not among the names listed in the createEngineByName Javadoc, and the Java
        // side does not check it. Whether this returns an engine or null depends only on whether
        // nativeCreateEngine gives a nonzero handle for that name.
        ThingInferenceEngine engine = createEngineByName("NCNN");
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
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
        Tracer.mark();
        Tracer.mark();
        return engine;
    }

    /**
     * Create PyTorch engine
     * 
     * @param context Application context
     * @return PyTorch engine instance
     */
    public static ThingInferenceEngine createPyTorchEngine(Context context) {
        Tracer.mark();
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
        Tracer.step(0);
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
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        // As with NCNN, "PyTorch" goes to native code with no Java-side check, and a zero handle
        // makes this method return null.
        ThingInferenceEngine engine = createEngineByName("PyTorch");
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        return engine;
    }

}
