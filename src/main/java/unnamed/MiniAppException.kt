/*
 * Defines an unchecked exception that can carry an ErrorInfo2 descriptor along with, or instead
 * of, a text message, and exposes it through the MiniAppErrorDescriptor interface. Both
 * constructors that take a descriptor store it through setErrorDesc2, and getErrorDesc2 reads back
 * whatever was stored last.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.error.MiniAppErrorDescriptor

/**
 * Extends RuntimeException, so callers need not declare or catch it.
 */
class MiniAppException : RuntimeException, MiniAppErrorDescriptor {
    /**
     * Null when the exception is built from a message alone, or after setErrorDesc2(null); a
     * non-null value arrives only through setErrorDesc2.
     */
    private var errorDesc: ErrorInfo2? = null

    /**
     * Leaves errorDesc null, so getErrorDesc2 returns null for exceptions made this way.
     */
    constructor(message: String?) : super(message)

    /**
     * Calls the no-argument super constructor, so getMessage returns null and the descriptor is
     * the only error detail.
     */
    constructor(miniAppErrorDesc: ErrorInfo2) : super() {
        setErrorDesc2(miniAppErrorDesc)
    }

    override fun getErrorDesc2(): ErrorInfo2? {
        return this.errorDesc
    }

    /**
     * Public and nullable, so the descriptor can be replaced or cleared after construction, and
     * the last call wins.
     */
    fun setErrorDesc2(miniAppErrorDesc: ErrorInfo2?) {
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        // The only statement in this method that writes errorDesc.
        this.errorDesc = miniAppErrorDesc
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
    }

    /**
     * The only constructor that keeps both a message and a descriptor.
     */
    constructor(miniAppErrorDesc: ErrorInfo2, message: String?) : super(message) {
        setErrorDesc2(miniAppErrorDesc)
    }
}
