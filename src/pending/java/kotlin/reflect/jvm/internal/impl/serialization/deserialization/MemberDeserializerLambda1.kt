/*
 * Defers one call to MemberDeserializer.nullableLazyValue. The class captures the deserializer, a
 * ProtoBuf.Property and its DeserializedPropertyDescriptor, and passes all three unchanged when
 * invoked. It shares this field layout with MemberDeserializerLambda6 and
 * MemberDeserializerLambda7; the three differ only in which MemberDeserializer function they
 * forward to.
 */
package kotlin.reflect.jvm.internal.impl.serialization.deserialization

import kotlin.jvm.functions.Function0
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedPropertyDescriptor
import kotlin.reflect.jvm.internal.impl.storage.NullableLazyValue
import unnamed.Tracer

internal class MemberDeserializerLambda1(
    private val deserializer: MemberDeserializer,
    private val property: ProtoBuf.Property,
    private val descriptor: DeserializedPropertyDescriptor,
) : Function0<NullableLazyValue<*>> {
    override fun invoke(): NullableLazyValue<*> {
        Tracer.mark(0)
        // The value is obtained before the trailing Tracer calls, and none of them receives it.
        // The caller therefore gets exactly the object that nullableLazyValue returned.
        val value = MemberDeserializer.nullableLazyValue(deserializer, property, descriptor)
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
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        return value
    }
}
