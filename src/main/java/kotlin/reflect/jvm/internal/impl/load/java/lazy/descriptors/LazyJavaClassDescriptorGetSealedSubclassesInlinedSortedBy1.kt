/*
 * Compares two untyped values as class descriptors, using the string form of their fully qualified
 * names, so a sort can use it as a Comparator over Any? items. compare casts both arguments and
 * builds each name with fqNameSafe.asString. It takes compareValues of the two strings before a
 * run of Tracer calls, and those calls leave the stored result as it is.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import unnamed.Tracer

// Orders class descriptors by their fully qualified name.
class LazyJavaClassDescriptorGetSealedSubclassesInlinedSortedBy1<T> : Comparator<Any?> {
    /**
     * Both arguments must be non-null ClassDescriptor instances; a null or any other type makes
     * the cast throw before any comparison happens.
     */
    override fun compare(o: Any?, o1: Any?): Int {
        // Strings compare by UTF-16 code units, so case and dots count. For example, "a.B" vs
        // "a.C" gives a negative result, and "a.b.C" vs "a.bC" is negative because '.' (46) sorts
        // before 'C' (67) at index 3. Equal names give 0.
        val compareValues = compareValues(DescriptorUtilsKt.getFqNameSafe(o as ClassDescriptor).asString(),
                DescriptorUtilsKt.getFqNameSafe(o1 as ClassDescriptor).asString())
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
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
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
        Tracer.tick()
        // The value returned is the one captured before the Tracer calls.
        return compareValues
    }
}
