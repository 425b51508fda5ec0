/*
 * Produces a CharSequence for a KotlinType by passing the type to the first accessor of
 * IntegerLiteralTypeConstructor, wrapped as a single shared Function1 so it can be handed on as a
 * function value. The initializer runs its Tracer sequence once, when the object is first used.
 * invoke then calls the accessor first, runs its own Tracer calls afterwards, and returns the
 * accessor's text unchanged. The object keeps no state between calls.
 */
package kotlin.reflect.jvm.internal.impl.resolve.constants

import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.types.KotlinType

import unnamed.Tracer

internal object IntegerLiteralTypeConstructorLambda1 : Function1<KotlinType, CharSequence> {

	/**
	 * Runs once, before the first invoke. It takes no input and sets no field, so later calls get
	 * the same behaviour whether or not they come right after initialization.
	 */
	init
	{
		Tracer.step(0)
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
		Tracer.mark()
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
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
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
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
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
	}

	/**
	 * Each call handles one type, passed straight through. The returned text therefore depends
	 * only on what the accessor produces for that argument.
	 */
	override fun invoke(firstType : KotlinType) : CharSequence
	{
		// The text is captured before the Tracer calls, so they cannot change it. If the accessor
		// throws, the calls below are skipped and the exception reaches the caller.
		val sequence = IntegerLiteralTypeConstructor.`accessor$IntegerLiteralTypeConstructor$lambda1`(firstType)
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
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
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		Tracer.mark()
		Tracer.step(0)
		Tracer.step(0)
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
		Tracer.mark()
		Tracer.step(0)
		Tracer.mark()
		// Returned as the CharSequence the accessor produced, with no conversion to String here.
		return sequence
	}
}
