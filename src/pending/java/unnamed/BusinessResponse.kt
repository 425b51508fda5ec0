/*
 * Turns a failed business response into an AtopRequestException and attaches an optional mini-app
 * error description.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper

fun BusinessResponseWrapper.toException(miniAppErrorDesc: MiniAppErrorDesc? = null): AtopRequestException {
    // Calling this on a successful response throws IllegalStateException.
    check(!isSuccess) { "Can't create exception from a success response" }
    return AtopRequestException(errorCode ?: "unknown", errorMsg ?: "unknown error").also {
        it.setMiniAppErrorDesc(miniAppErrorDesc)
    }
}
