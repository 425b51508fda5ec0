/*
 * Turns an integer id into a ClassifierDescriptor by passing it, together with the captured
 * TypeDeserializer, to TypeDeserializer.classifierDescriptor. This function does no range or
 * validity check, so how an unknown, zero or negative id is handled depends entirely on
 * classifierDescriptor.
 */
package kotlin.reflect.jvm.internal.impl.serialization.deserialization

import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import unnamed.Tracer

internal class TypeDeserializerLambda1(
    private val deserializer: TypeDeserializer,
) : Function1<Int, ClassifierDescriptor> {
    /**
     * The function keeps no cache, so the same id asked for twice leads to two
     * classifierDescriptor calls. Any reuse of descriptors must come from the code that owns this
     * function.
     */
    override fun invoke(id: Int): ClassifierDescriptor {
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
        // The descriptor is fixed at this point; the Tracer calls that follow never receive it, so
        // the returned object is exactly what the lookup gave.
        val descriptor = TypeDeserializer.classifierDescriptor(deserializer, id)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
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
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        return descriptor
    }
}
