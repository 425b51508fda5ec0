/*
 * Turns DescriptorRenderer's lambda7 accessor into one shared (DescriptorRendererOptions) -> Unit
 * object. Class initialization creates INSTANCE and then runs a single block of Tracer calls. Each
 * invoke runs Tracer calls, then delegates the options to the accessor. It keeps the accessor's
 * Unit result while a second, longer series of Tracer calls runs, and then returns that result, so
 * the accessor sits between two fixed sequences.
 */
package kotlin.reflect.jvm.internal.impl.renderer

import unnamed.Tracer

internal final class DescriptorRendererLambda7 : Function1<DescriptorRendererOptions, Unit> {
    companion object {
        /**
         * Static field assigned before the init block because of source order. The class has no
         * fields, so every caller shares this one object.
         */
        @JvmField
        val INSTANCE = DescriptorRendererLambda7()

        /**
         * Executes once at class initialization, no matter how many times invoke is called later.
         */
        init {
            Tracer.traceValue(0)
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
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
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
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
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
            Tracer.traceValue(0)
        }
    }

    /**
     * The order is fixed: leading Tracer calls, then the accessor, then trailing Tracer calls.
     * Callers see the accessor's return value only after all of them finish.
     */
    override fun invoke(options: DescriptorRendererOptions) {
        Tracer.trace()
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
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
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
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        // Held in a local because more statements follow. If the accessor throws, the trailing
        // Tracer calls below never run.
        val unit = DescriptorRenderer.`accessor$DescriptorRenderer$lambda7`(options)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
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
        Tracer.traceValue(0)
        Tracer.trace()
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
        // Returns the stored accessor result rather than building a new value. The local is a val,
        // so the trailing calls cannot change what the caller receives.
        return unit
    }
}
