/*
 * Presents MemberDeserializer.loadProperty as a two-argument function value, with the deserializer
 * as the first input and the serialized property as the second. The untyped invoke casts its
 * arguments and forwards them to the typed invoke. The typed invoke calls loadProperty exactly
 * once, between two runs of Tracer calls, and returns that descriptor. The reference metadata and
 * call path match LocalPropertyLoader. The differences are a Tracer call at initialization and
 * where the Tracer calls sit.
 */
package kotlin.reflect.jvm.internal

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer
import unnamed.Tracer

internal object PackageLocalPropertyLoader : FunctionReferenceImpl(
    2, MemberDeserializer::class.java, "loadProperty",
    "loadProperty(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Property;)Lorg/jetbrains/kotlin/descriptors/PropertyDescriptor;", 0
), Function2<Any?, Any?, Any?> {
    /**
     * As the object is a singleton, this block runs once, when the object is first accessed, and
     * not on every invoke.
     */
    init {
        Tracer.mark(0)
    }

    /**
     * A null or wrongly typed argument throws at the casts below. The five Tracer calls before
     * them always run first.
     */
    override fun invoke(deserializer: Any?, property: Any?): Any? {
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        // The casts select the typed overload at compile time. Without them, the call would
        // resolve back to this method.
        return invoke(deserializer as MemberDeserializer, property as ProtoBuf.Property)
    }

    /**
     * This overload is public, so callers that hold the object directly can skip the casts and
     * pass typed arguments.
     */
    fun invoke(p0: MemberDeserializer, p1: ProtoBuf.Property): PropertyDescriptor {
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        // This is the only line that produces the result. If loadProperty throws, the Tracer calls
        // after it do not run and the exception leaves invoke.
        val descriptor = p0.loadProperty(p1)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        // The descriptor is returned exactly as loadProperty produced it, with no wrapping or
        // caching.
        return descriptor
    }
}
