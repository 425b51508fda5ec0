/*
 * Produces a property's ConstantValue on demand. It captures the deserializer, the property proto
 * and the property descriptor, and forwards them to MemberDeserializer.constantValue when invoked.
 * All of the fields are vals, and the Tracer calls receive only the constant 0 or no argument, so
 * nothing in this class changes the captured inputs. The result depends only on those inputs and
 * on constantValue.
 */
package kotlin.reflect.jvm.internal.impl.serialization.deserialization

import kotlin.jvm.functions.Function0
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedPropertyDescriptor
import unnamed.Tracer

internal class MemberDeserializerLambda6(
    private val deserializer: MemberDeserializer,
    private val property: ProtoBuf.Property,
    private val descriptor: DeserializedPropertyDescriptor,
) : Function0<ConstantValue<*>> {
    /**
     * Statements run strictly in order. If any of the leading Tracer calls throws, constantValue
     * is never reached and the exception goes to whoever invoked this function.
     */
    override fun invoke(): ConstantValue<*> {
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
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
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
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
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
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
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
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
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        // This is the only statement that produces the result. An exception from constantValue
        // propagates unchanged, and the Tracer calls after it do not run.
        val value = MemberDeserializer.constantValue(deserializer, property, descriptor)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        // The value is returned exactly as constantValue produced it, with no conversion or
        // wrapping.
        return value
    }
}
