/*
 * Has the same captured fields as MemberDeserializerLambda6 but forwards to
 * MemberDeserializer.defaultValue, returning its ConstantValue unchanged.
 */
package kotlin.reflect.jvm.internal.impl.serialization.deserialization

import kotlin.jvm.functions.Function0
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedPropertyDescriptor
import unnamed.Tracer

internal class MemberDeserializerLambda7(
    private val deserializer: MemberDeserializer,
    private val property: ProtoBuf.Property,
    private val descriptor: DeserializedPropertyDescriptor,
) : Function0<ConstantValue<*>> {
    override fun invoke(): ConstantValue<*> {
        Tracer.tick()
        Tracer.mark(0)
        // The call is made only after the two Tracer calls return. Any exception thrown by
        // defaultValue goes straight to the caller.
        return MemberDeserializer.defaultValue(deserializer, property, descriptor)
    }
}
