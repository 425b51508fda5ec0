/*
 * Exposes one lookup as a no-argument function that yields a ConstantValue or null, capturing a
 * LazyJavaScope, a JavaField and a Ref.ObjectRef at construction. Each invoke runs a fixed run of
 * Tracer calls and passes the three captured values unchanged to the static
 * `accessor$LazyJavaScope$lambda11` on LazyJavaScope. It then runs another run of Tracer calls and
 * returns what the accessor gave. It takes the same three constructor values as
 * LazyJavaScopeLambda10 and differs only in which accessor it calls and in its result type.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import unnamed.Tracer

/**
 * The ObjectRef is passed by reference, so several objects built with the same instance share its
 * element. Any value written there between calls is what later calls see.
 */
internal class LazyJavaScopeLambda11(private val scope: LazyJavaScope, private val field: JavaField, private val ref: Ref.ObjectRef<*>) : Function0<ConstantValue<*>?> {
    /**
     * Every call reaches the accessor afresh; no result is kept in this object.
     */
    override fun invoke(): ConstantValue<*>? {
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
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
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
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
        Tracer.mark()
        Tracer.mark()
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
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        // This line is reached only after all leading Tracer calls return normally; an exception
        // here skips the trailing ones.
        val value = LazyJavaScope.`accessor$LazyJavaScope$lambda11`(scope, field, ref)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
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
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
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
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        // A null constant is returned as is, with no fallback.
        return value
    }
}
