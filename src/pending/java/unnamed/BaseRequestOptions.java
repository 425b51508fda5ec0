/*
 * Builds BaseRequestOptions through static factories that each start from a new instance and apply
 * one setting with an inherited OptionsBuilder method, then return that instance for further
 * chaining. Four factories (animated off, animated on, center crop, fit center) work differently:
 * each builds its instance once, passes it through lock(), stores it in a static field and hands
 * the same object to every later caller. Equality and hashing come from the superclass. equals
 * adds only a type check, so two options compare by the state OptionsBuilder holds.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;

/**
 * The factories assign the results of inherited calls such as signature and transform straight to
 * BaseRequestOptions, so those builder methods return this type and can be chained directly off
 * the constructor.
 */
public class BaseRequestOptions extends OptionsBuilder<BaseRequestOptions> {
    @CheckResult
    @NonNull
    public static BaseRequestOptions withSignature(@NonNull Key key) {
        // A fresh instance is made on every call, so the key set here never reaches options built
        // by another call. The Trace calls that follow neither read nor replace options, so the
        // value returned is exactly what this line built.
        BaseRequestOptions options = new BaseRequestOptions().signature(key);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        return options;
    }

    @CheckResult
    @NonNull
    public static BaseRequestOptions withResourceClass(@NonNull Class<?> cls) {
        // Same shape as withSignature: a new instance that carries only the given resource class,
        // built anew on each call.
        BaseRequestOptions options = new BaseRequestOptions().resourceClass(cls);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        return options;
    }

    @CheckResult
    @NonNull
    public static BaseRequestOptions withLoader(@NonNull RequestListener2 listener) {
        // Stores the given RequestListener2 through listener() and returns the chained result
        // directly, with no caching and no extra steps.
        return new BaseRequestOptions().listener(listener);
    }

    @CheckResult
    @NonNull
    public static BaseRequestOptions withTransform(@NonNull Transformation<Bitmap> transformation) {
        // Accepts only a Bitmap transformation. Each call builds a separate instance, so two calls
        // with the same transformation never return the same object.
        BaseRequestOptions options = new BaseRequestOptions().transform(transformation);
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        return options;
    }

    @Nullable
    private static BaseRequestOptions staticCache;
    @CheckResult
    @NonNull
    public static BaseRequestOptions withAnimated(boolean z) {
        // The flag picks one of two caches, false for staticCache and true for animatedCache.
        // Calling withAnimated(false) twice returns the identical object, while withAnimated(true)
        // returns a different one.
        if (!z) {
            if (staticCache == null) {
                // Built only while the field is null, so it is built at most once. Every later
                // caller receives this same locked instance and must not expect a private copy it
                // may change.
                staticCache = new BaseRequestOptions().animated(false).lock();
            }
            return staticCache;
        }
        if (animatedCache == null) {
            animatedCache = new BaseRequestOptions().animated(true).lock();
        }
        return animatedCache;
    }

    @Nullable
    private static BaseRequestOptions animatedCache;
    @Nullable
    private static BaseRequestOptions centerCropCache;
    @CheckResult
    @NonNull
    public static BaseRequestOptions centerCrop() {
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        // The applyCenterCrop instance is created on the first call only. Later calls skip this
        // branch and get the stored object.
        if (centerCropCache == null) {
            centerCropCache = new BaseRequestOptions().applyCenterCrop().lock();
        }
        return centerCropCache;
    }

    @Nullable
    private static BaseRequestOptions fitCenterCache;
    @CheckResult
    @NonNull
    public static BaseRequestOptions fitCenter() {
        if (fitCenterCache == null) {
            // Built and locked once. Every later fitCenter() call returns this same instance.
            fitCenterCache = new BaseRequestOptions().applyFitCenter().lock();
        }
        return fitCenterCache;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z;
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        // This fails for null and for any object that is not a BaseRequestOptions. Because the
        // next line uses &&, super.equals is then never reached, so a plain OptionsBuilder never
        // equals a BaseRequestOptions through this method.
        if (obj instanceof BaseRequestOptions) {
            z = true;
        } else {
            z = false;
        }
        z = z && super.equals(obj);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        return z;
    }

    @Override
    public int hashCode() {
        // Delegates to the superclass, as equals also does after its type check, so two objects
        // that are equal here always produce the same hash.
        return super.hashCode();
    }
}
