/*
 * Presents DescriptorRenderer's lambda4 accessor as a single shared (DescriptorRendererOptions) ->
 * Unit object. All Tracer activity is in the companion's init block, which runs once after
 * INSTANCE is created. Per-call work is only forwarding the options.
 */
package kotlin.reflect.jvm.internal.impl.renderer

import unnamed.Tracer

internal final class DescriptorRendererLambda4 : Function1<DescriptorRendererOptions, Unit> {
    companion object {
        /**
         * Exposed as a static field. It is assigned before the init block below runs, because
         * companion members initialize in the order written.
         */
        @JvmField
        val INSTANCE = DescriptorRendererLambda4()

        /**
         * Runs exactly once, at class initialization, not per invoke. The number of invoke calls
         * has no effect on how often these Tracer calls execute.
         */
        init {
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
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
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
            Tracer.trace()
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
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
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
            Tracer.traceValue(0)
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
        }
    }

    /**
     * Passes options through untouched. No Tracer call happens here, so repeated calls only repeat
     * the accessor's own work.
     */
    override fun invoke(options: DescriptorRendererOptions) {
        return DescriptorRenderer.`accessor$DescriptorRenderer$lambda4`(options)
    }
}
