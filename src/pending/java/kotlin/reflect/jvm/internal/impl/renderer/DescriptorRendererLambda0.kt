/*
 * Wraps one of DescriptorRenderer's option-taking routines as a reusable
 * (DescriptorRendererOptions) -> Unit object. One shared INSTANCE is handed out. Each invoke runs
 * a fixed series of Tracer calls, then passes the options to the accessor and returns its Unit
 * result.
 */
package kotlin.reflect.jvm.internal.impl.renderer

import unnamed.Tracer

internal final class DescriptorRendererLambda0 : Function1<DescriptorRendererOptions, Unit> {
    companion object {
        /**
         * Exposed as a plain static field, so Java callers read it without a getter. The class
         * holds no fields, so one object serves every caller.
         */
        @JvmField
        val INSTANCE = DescriptorRendererLambda0()
    }

    /**
     * Each call runs the whole Tracer sequence again before delegating. None of those calls
     * receives options, which reaches only the accessor.
     */
    override fun invoke(options: DescriptorRendererOptions) {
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
        Tracer.traceValue(0)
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
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        return DescriptorRenderer.`accessor$DescriptorRenderer$lambda0`(options)
    }
}
