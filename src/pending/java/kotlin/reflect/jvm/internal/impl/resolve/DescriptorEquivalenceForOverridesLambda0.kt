/*
 * Turns a two-argument Boolean check on declaration descriptors into a single shared Function2
 * object, so it can be passed wherever a function value is expected. Every call goes into invoke.
 * invoke passes both descriptors, unchanged and in the same order, to the first accessor on
 * DescriptorEquivalenceForOverrides and returns its answer. The object has no fields, so repeated
 * or overlapping calls share no state through it.
 */
package kotlin.reflect.jvm.internal.impl.resolve

import kotlin.jvm.functions.Function2
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor

import unnamed.Tracer

internal object DescriptorEquivalenceForOverridesLambda0 : Function2<DeclarationDescriptor, DeclarationDescriptor, Boolean> {

	/**
	 * This runs once, the first time the object is used and before any invoke call. The Tracer
	 * calls here take no input and set no field, so invoke does not depend on anything done here.
	 */
	init
	{
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
	}

	/**
	 * subDescriptor and superDescriptor reach the accessor in this same order, so swapping them at
	 * the call site changes what the accessor compares.
	 */
	override fun invoke(subDescriptor : DeclarationDescriptor, superDescriptor : DeclarationDescriptor) : Boolean
	{
		// The answer is kept in a local val before the Tracer calls, so nothing after this line
		// can change the Boolean that is returned. If the accessor throws, none of the calls below
		// run.
		val result = DescriptorEquivalenceForOverrides.`accessor$DescriptorEquivalenceForOverrides$lambda0`(subDescriptor, superDescriptor)
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		return result
	}
}
