/*
 * Wraps DescriptorRenderer's lambda2 accessor as a shared (DescriptorRendererOptions) -> Unit
 * object. Its companion has two init blocks around INSTANCE, so Tracer calls bracket the creation
 * of the singleton. invoke places Tracer calls on both sides of the delegated call before
 * returning the accessor's result.
 */
package kotlin.reflect.jvm.internal.impl.renderer

import unnamed.Tracer

internal final class DescriptorRendererLambda2 : Function1<DescriptorRendererOptions, Unit> {
    companion object {
        /**
         * First of the companion's initializers. It runs before INSTANCE is constructed, since
         * Kotlin executes property initializers and init blocks top to bottom.
         */
        init {
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
        }

        @JvmField
        val INSTANCE = DescriptorRendererLambda2()

        /**
         * Runs only after INSTANCE has been assigned, so the singleton already exists while these
         * calls execute.
         */
        init {
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
        }
    }

    /**
     * The Tracer calls above the delegation always run before options is passed on, and none of
     * them receives options.
     */
    override fun invoke(options: DescriptorRendererOptions) {
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        // The Unit result is held so the trailing Tracer calls can run before it is returned. If
        // the accessor throws, those trailing calls are skipped and the exception reaches the
        // caller.
        val unit = DescriptorRenderer.`accessor$DescriptorRenderer$lambda2`(options)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        // Returns the value the accessor produced rather than a fresh one; for Unit both are the
        // same singleton object.
        return unit
    }
}
