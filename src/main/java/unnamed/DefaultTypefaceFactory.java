/*
 * Builds a Typeface from one font family object. It puts the object in a one-element array and
 * invokes a reflected static Typeface method with that array, the fallback name "sans-serif" and
 * two -1 values. u finds that method by its four-parameter signature and makes it accessible.
 */
package unnamed;

import android.graphics.Typeface;

import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@RequiresApi
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class DefaultTypefaceFactory extends androidx.core.graphics.TypefaceCompatApi26Impl {
    @Override
    protected Typeface createFromFamiliesWithDefault(Object fontFamily) {
        try {
            // Array.newInstance gives the array a matching runtime element type, where a plain
            // Object[] would fail invoke's argument type check.
            Object familyArray = Array.newInstance(this.mFontFamily, 1);
            Array.set(familyArray, 0, fontFamily);
            // The receiver is null because the reflected method is static.
            return (Typeface) this.mCreateFromFamiliesWithDefault.invoke((Object) null, new Object[]{familyArray, "sans-serif", -1, -1});
        } catch (IllegalAccessException exception) {
            // The override declares no checked exceptions, so reflection failures are rethrown
            // unchecked.
            throw new RuntimeException(exception);
        } catch (InvocationTargetException exception2) {
            throw new RuntimeException(exception2);
        }
    }

    @Override
    protected Method obtainCreateFromFamiliesWithDefaultMethod(Class<?> fontFamilyClass) throws NoSuchMethodException {
        // Hidden Typeface factory, reached by reflection.
        Method method = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", new Class[]{Array.newInstance(fontFamilyClass, 1).getClass(), String.class, Integer.TYPE, Integer.TYPE});
        // Without this, invoke on the non-public method throws IllegalAccessException.
        method.setAccessible(true);
        return method;
    }
}
