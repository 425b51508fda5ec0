/*
 * Exposes one lookup as a no-argument function that yields a NullableLazyValue or null, binding a
 * LazyJavaScope, a JavaField and a Ref.ObjectRef at construction. Each invoke runs a fixed run of
 * Tracer calls and forwards all three captured values unchanged to the static
 * `accessor$LazyJavaScope$lambda10` on LazyJavaScope. It then runs a shorter run of Tracer calls
 * and returns the accessor's result.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField
import kotlin.reflect.jvm.internal.impl.storage.NullableLazyValue
import unnamed.Tracer

/**
 * The ObjectRef is a mutable box passed by reference, so the accessor receives the same object. A
 * write to its element made there is seen by every other holder of that ObjectRef, and a write
 * made elsewhere before invoke is seen by the accessor.
 */
internal class LazyJavaScopeLambda10(private val scope: LazyJavaScope, private val field: JavaField, private val ref: Ref.ObjectRef<*>) : Function0<NullableLazyValue<*>?> {
    override fun invoke(): NullableLazyValue<*>? {
        // If any of these leading calls throws, the accessor is not reached.
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        // An exception from the accessor skips the trailing Tracer calls and propagates to the
        // caller.
        val value = LazyJavaScope.`accessor$LazyJavaScope$lambda10`(scope, field, ref)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        // A null result passes straight through, and invoke never substitutes a default.
        return value
    }
}
