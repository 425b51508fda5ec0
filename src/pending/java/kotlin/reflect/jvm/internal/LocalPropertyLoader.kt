/*
 * Exposes MemberDeserializer.loadProperty as a two-argument function value, with the deserializer
 * first and the serialized property second. The untyped invoke casts both arguments and hands them
 * to the typed overload. That overload makes the single loadProperty call and returns its
 * PropertyDescriptor. As a singleton object, every caller shares one instance, and the object
 * keeps no state of its own beyond what FunctionReferenceImpl stores.
 */
package kotlin.reflect.jvm.internal

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer
import unnamed.Tracer

/**
 * The arity 2 matches invoke's two inputs: the MemberDeserializer receiver and the
 * ProtoBuf.Property argument. The name and the JVM-style signature string describe loadProperty
 * for this reference.
 */
internal object LocalPropertyLoader : FunctionReferenceImpl(
    2, MemberDeserializer::class.java, "loadProperty",
    "loadProperty(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Property;)Lorg/jetbrains/kotlin/descriptors/PropertyDescriptor;", 0
), Function2<Any?, Any?, Any?> {
    /**
     * This is the entry point for callers that hold the object as Function2<Any?, Any?, Any?>. All
     * the Tracer calls run before either argument is checked. A null or wrongly typed argument
     * fails only at the casts on the return line, with an exception.
     */
    override fun invoke(deserializer: Any?, property: Any?): Any? {
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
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
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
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
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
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
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        // The casts narrow both static types, so overload resolution picks the typed invoke below.
        // Without them, this line would call itself.
        return invoke(deserializer as MemberDeserializer, property as ProtoBuf.Property)
    }

    /**
     * Typed form: the result is exactly what loadProperty returns for p1, with no extra checks or
     * caching here.
     */
    fun invoke(p0: MemberDeserializer, p1: ProtoBuf.Property): PropertyDescriptor =
        p0.loadProperty(p1)
}
