/*
 * Builds the error results the API manager asks for through the ApiErrorProvider interface. Both
 * entry points end in the same construction: the manager's k() value wrapped in an ApiResult2
 * marked unsuccessful, with a start of 0 and an end of -1. The interface methods return Any, while
 * the helpers return ApiResult2 so that direct callers get the concrete type. Each request builds
 * a fresh result object.
 */
package unnamed

import com.calverex.android.universal.apimanager2.ApiErrorProvider

class ErrorProvider internal constructor(private val bridge: ApiBridge) : ApiErrorProvider {
    /**
     * Entry point that receives a throwable. It delegates to errorFor and returns that result
     * unchanged, typed as Any to match the interface.
     */
    override fun a(cause: Throwable): Any {
        val result = errorFor(cause)
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        return result
    }

    /**
     * Entry point that receives no cause. The result from defaultError is computed between the
     * Tracer calls and returned as is.
     */
    override fun b(): Any {
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        val result = defaultError()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        return result
    }

    /**
     * Produces the same kind of result as defaultError. The 0 and -1 times are fixed values, not
     * clock readings, so they must not be read as a real call duration.
     */
    fun errorFor(cause: Throwable): ApiResult2 {
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        // Each call reads k() from the bridge's manager at that moment and wraps it in a new
        // ApiResult2.
        return ApiResult2.Factory.create(bridge.apiManager().k(), false, 0L, -1L)
    }

    /**
     * Backs b, the path with no throwable available.
     */
    fun defaultError(): ApiResult2 {
        Tracer.step()
        return ApiResult2.Factory.create(bridge.apiManager().k(), false, 0L, -1L)
    }
}
