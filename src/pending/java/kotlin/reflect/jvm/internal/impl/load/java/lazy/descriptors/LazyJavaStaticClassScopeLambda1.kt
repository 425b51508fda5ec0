/*
 * Wraps a LazyJavaStaticClassScope accessor as a one-argument function from a MemberScope to a
 * Collection, and shares one stateless instance through INSTANCE. invoke casts its argument, calls
 * the accessor and returns the collection it got. Tracer calls before and after that call change
 * neither the input nor the result. The companion has two init blocks around INSTANCE, and Kotlin
 * runs them and the property initializer in source order, so the first block finishes before
 * INSTANCE exists and the second runs right after it is set. Returning a Collection is what a
 * caller that casts function results to Collection<Any?> needs.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import unnamed.Tracer

/**
 * No fields, so concurrent calls on INSTANCE cannot interfere through this object.
 */
internal class LazyJavaStaticClassScopeLambda1 : Function1<Any?, Any?> {

    /**
     * Accepts Any? to satisfy Function1, but only a MemberScope gets past the cast below.
     */
    override fun invoke(o: Any?): Any? {
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        // The cast fails on null or on anything that is not a MemberScope. The local is typed
        // Collection<*>, so its element type stays unknown here, and callers that need the
        // elements must cast them themselves.
        val collection: Collection<*> = LazyJavaStaticClassScope.`accessor$LazyJavaStaticClassScope$lambda1`(o as MemberScope)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        // The accessor's collection is returned as the same object, not copied by this method.
        return collection
    }

    companion object {
        /**
         * First static block: runs once at companion initialization and before INSTANCE is
         * assigned, so code placed here must not read INSTANCE, which would still be null.
         */
        init {
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
        }

        /**
         * Created between the two init blocks, so reading it from the first block would see null.
         */
        @JvmField
        val INSTANCE = LazyJavaStaticClassScopeLambda1()

        /**
         * Second static block: runs once, after INSTANCE is set; none of its Tracer calls produce
         * a value that is used.
         */
        init {
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
        }
    }
}
