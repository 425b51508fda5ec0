/*
 * Exposes SpecialBuiltinMembers' lambda1 as one shared function from a CallableMemberDescriptor to
 * an untyped, nullable value. Its init block makes Tracer calls once, when the object is first
 * initialized. Each invoke makes its own Tracer calls and then returns the accessor's result
 * directly.
 */
package kotlin.reflect.jvm.internal.impl.load.java

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

import unnamed.Tracer

/**
 * The result type is Any?, so callers must check or cast the value they get. This object adds no
 * type information to it.
 */
internal object SpecialBuiltinMembersLambda1 : Function1<CallableMemberDescriptor, Any?> {
    /**
     * Runs once per class initialization, so these calls do not repeat on later invokes.
     */
    init {
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
    }

    /**
     * The descriptor passes untouched through the Tracer calls and into the accessor, whose
     * result, null included, is returned as it comes. If the accessor throws, it does so only
     * after all of these calls have run.
     */
    override fun invoke(descriptor: CallableMemberDescriptor): Any? {
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        return SpecialBuiltinMembers.`accessor$SpecialBuiltinMembers$lambda1`(descriptor)
    }
}
