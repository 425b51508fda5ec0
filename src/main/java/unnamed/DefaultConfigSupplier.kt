/*
 * A function object that builds a new RecordTimeConfig from 10 on every call, usable wherever a ()
 * -> RecordTimeConfig is expected.
 */
package unnamed

internal object DefaultConfigSupplier : () -> RecordTimeConfig {
    /**
     * Creates a new default record time configuration
     */
    override fun invoke(): RecordTimeConfig {
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceAt(0)
        Tracer.trace()
        // Callers never share one config object.
        return RecordTimeConfig(10).also {
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
        }
    }

}
