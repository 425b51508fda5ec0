/*
 * Adapts TypeDeserializer.simpleType to the Function1 shape, so a single ProtoBuf.Type can be
 * converted to a SimpleType wherever a one-argument function is expected.
 */
package kotlin.reflect.jvm.internal.impl.serialization.deserialization

import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import unnamed.Tracer

internal class TypeDeserializerLambda3(
    private val deserializer: TypeDeserializer,
) : Function1<ProtoBuf.Type, SimpleType> {
    override fun invoke(it: ProtoBuf.Type): SimpleType {
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        // The proto type goes in unchanged, and the SimpleType comes back without further
        // processing.
        return TypeDeserializer.simpleType(deserializer, it)
    }
}
