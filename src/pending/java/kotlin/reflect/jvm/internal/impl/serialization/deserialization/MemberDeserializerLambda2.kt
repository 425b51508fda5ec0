/*
 * Defers one call to MemberDeserializer.annotationsOf. It holds a deserializer, a proto message
 * and an AnnotatedCallableKind, and returns the resulting annotation list when invoked. Nothing is
 * computed at construction, so the cost of reading annotations is paid only if and when invoke is
 * called.
 */
package kotlin.reflect.jvm.internal.impl.serialization.deserialization

import kotlin.jvm.functions.Function0
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite
import unnamed.Tracer

internal class MemberDeserializerLambda2(
    private val deserializer: MemberDeserializer,
    private val proto: MessageLite,
    private val kind: AnnotatedCallableKind,
) : Function0<List<AnnotationDescriptor>> {
    override fun invoke(): List<AnnotationDescriptor> {
        Tracer.mark(0)
        Tracer.tick()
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
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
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
        Tracer.mark(0)
        // Every invoke calls annotationsOf again because there is no memoization here. A caller
        // that needs a single shared list must cache the result itself.
        return MemberDeserializer.annotationsOf(deserializer, proto, kind)
    }
}
