/*
 * Adapts DescriptorRenderer's lambda1 accessor into a shared (DescriptorRendererOptions) -> Unit
 * object. Tracer calls run only once, during companion initialization. invoke itself does nothing
 * but forward.
 */
package kotlin.reflect.jvm.internal.impl.renderer

import unnamed.Tracer

internal final class DescriptorRendererLambda1 : Function1<DescriptorRendererOptions, Unit> {
    companion object {
        /**
         * Runs before INSTANCE is assigned, because companion initializers execute in source
         * order. Moving it below the field would reverse that order.
         */
        init {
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
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
        }

        @JvmField
        val INSTANCE = DescriptorRendererLambda1()
    }

    /**
     * Forwards options unchanged and returns the accessor's Unit. Nothing else happens per call.
     */
    override fun invoke(options: DescriptorRendererOptions) {
        return DescriptorRenderer.`accessor$DescriptorRenderer$lambda1`(options)
    }
}
