/*
 * Wraps an error code and an error message, and tells whether BusinessErrorHelper knows the code.
 * The lookup runs once, when the object is built, and its outcome is stored in a field. After
 * that, isKnownError and getErrorMessage only read stored state, so they can be called any number
 * of times and in any order. The class is open, so subclasses inherit this fixed lookup.
 */
package unnamed

import com.calverex.smart.android.network.util.BusinessErrorHelper

open class ErrorInfo(private val errorCode: String?, private val errorMessage: String?) {

    /**
     * This is evaluated once, during construction. A code counts as known when getErrorTypeByCode
     * returns anything other than -1: a result of 0 or 5 gives true, and -1 gives false. An
     * existing instance never repeats the lookup.
     */
    private val knownError = BusinessErrorHelper.getErrorTypeByCode(errorCode) != -1

    fun isKnownError(): Boolean {
        // The result is copied into a local before the Tracer calls, so those calls cannot change
        // what is returned.
        val known = knownError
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
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        return known
    }

    fun getErrorMessage(): String? {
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
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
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
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        // The message is returned exactly as it was passed to the constructor, and it may be null.
        // Nothing derives a message from the code when it is missing.
        val message = errorMessage
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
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
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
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
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        return message
    }

    companion object {
        /**
         * This runs once, when the class is initialised, before any instance exists.
         */
        init {
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
        }
    }
}
