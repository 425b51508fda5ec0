/*
 * Wraps DescriptorRenderer's lambda10 accessor as a stateless (DescriptorRendererOptions) -> Unit
 * object, reached through one static INSTANCE. The companion's init block runs its long series of
 * Tracer calls once, when the class is first initialized, after the instance already exists.
 * invoke does no tracing and simply forwards.
 */
package kotlin.reflect.jvm.internal.impl.renderer

import unnamed.Tracer

internal final class DescriptorRendererLambda10 : Function1<DescriptorRendererOptions, Unit> {
    companion object {
        /**
         * Declared before the init block, so it is already assigned by the time the Tracer calls
         * run, and code in init could read it.
         */
        @JvmField
        val INSTANCE = DescriptorRendererLambda10()

        /**
         * Every traceValue call here passes the literal 0 and nothing else. The block has no
         * options argument, so no per-call data can reach these calls.
         */
        init {
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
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
            Tracer.trace()
            Tracer.traceValue(0)
        }
    }

    /**
     * Returns whatever the accessor returns, which the Function1 signature fixes as Unit. There is
     * no try block, so exceptions from the accessor propagate to the caller unchanged.
     */
    override fun invoke(options: DescriptorRendererOptions) {
        return DescriptorRenderer.`accessor$DescriptorRenderer$lambda10`(options)
    }
}
