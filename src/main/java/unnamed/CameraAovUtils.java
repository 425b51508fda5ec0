/*
 * Calls setAovPlayMode on a camera object by reflection and turns every handled failure into -1,
 * so callers check one value.
 */
package unnamed;

import java.lang.reflect.Method;

import com.calverex.smart.camera.api.ThingCameraInterface;

/**
 * Camera AOV play mode control via reflection.
 */
public final class CameraAovUtils {

    /**
     * Sets the AOV play mode on the given camera instance.
     *
     * <p>Invokes the {@code setAovPlayMode(int)} method via reflection on the
     * ThingCameraInterface implementation. Returns the result code from the
     * method, or -1 if the instance is null, the reflection call fails or the
     * result is not an integer.
     *
     * @param cameraInstance The camera interface instance (may be null)
     * @param mode           The AOV play mode value to set
     * @return The result code returned by the method, or -1 on failure
     */
    public static int applyAovPlayMode(ThingCameraInterface cameraInstance, int mode) {
        if (cameraInstance == null) {
            return -1;
        }

        // Exceptions thrown inside setAovPlayMode arrive wrapped in InvocationTargetException and
        // are caught here too; an IllegalArgumentException from invoke is not caught and
        // propagates.
        try {
            Class<?> clazz = cameraInstance.getClass();
            // getMethod finds only public methods, inherited ones included, whose single parameter
            // is the primitive int.
            Method method = clazz.getMethod("setAovPlayMode", Integer.TYPE);
            // mode is autoboxed for invoke; a void method yields null, which falls through to -1.
            Object result = method.invoke(cameraInstance, mode);
            if (result instanceof Integer) {
                return (Integer) result;
            }
        } catch (ReflectiveOperationException | SecurityException e) {
            // Failures are reported as -1
        }
        return -1;
    }
}
