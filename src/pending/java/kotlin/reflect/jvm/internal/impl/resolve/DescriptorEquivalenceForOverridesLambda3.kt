/*
 * Holds two callable descriptors fixed at construction. On each invoke, it passes them together
 * with the sub and super descriptors to the third accessor of DescriptorEquivalenceForOverrides.
 * The argument order is first, second, sub, super, and the result comes back as Any? with no cast.
 */
package kotlin.reflect.jvm.internal.impl.resolve

import kotlin.jvm.functions.Function2
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor

import unnamed.Tracer

internal class DescriptorEquivalenceForOverridesLambda3(
	private val first : CallableDescriptor,
	private val second : CallableDescriptor
) : Function2<DeclarationDescriptor, DeclarationDescriptor, Any?> {

	override fun invoke(subDescriptor : DeclarationDescriptor, superDescriptor : DeclarationDescriptor) : Any?
	{
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		// All the Tracer calls above finish before this call, so they run even if the accessor
		// throws. Its result is returned directly.
		return DescriptorEquivalenceForOverrides.`accessor$DescriptorEquivalenceForOverrides$lambda3`(first, second, subDescriptor, superDescriptor)
	}
}
