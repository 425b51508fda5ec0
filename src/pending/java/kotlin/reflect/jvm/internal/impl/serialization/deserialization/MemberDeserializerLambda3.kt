/*
 * Defers a call to MemberDeserializer.propertyAnnotations for one property proto and returns that
 * function's list without modification.
 */
package kotlin.reflect.jvm.internal.impl.serialization.deserialization

import kotlin.jvm.functions.Function0
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import unnamed.Tracer

internal class MemberDeserializerLambda3(
    private val deserializer: MemberDeserializer,
    private val hasGetter: Boolean,
    private val proto: ProtoBuf.Property,
) : Function0<List<AnnotationDescriptor>> {
    override fun invoke(): List<AnnotationDescriptor> {
        val list = MemberDeserializer.propertyAnnotations(deserializer, hasGetter, proto)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        return list
    }
}
