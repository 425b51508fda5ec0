/*
 * An IOException that carries a request's error code and message, both also written into its
 * message text. It also holds an optional ErrorInfo2, exposed through MiniAppErrorDescriptor.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.error.MiniAppErrorDescriptor
import java.io.IOException

class AtopRequestException(
    private val errorCode: String,
    private val errorMessage: String
) : IOException("Atop request failed: errorCode=$errorCode, errorMessage=$errorMessage"), MiniAppErrorDescriptor {
    /**
     * Starts as null, so getErrorDesc2 returns null until setErrorInfo is called.
     */
    private var errorInfo: ErrorInfo2? = null

    fun getErrorCode(): String = errorCode

    fun getErrorMessage(): String = errorMessage

    override fun getErrorDesc2(): ErrorInfo2? =
        errorInfo

    fun setErrorInfo(errorInfo: ErrorInfo2?) {
        this.errorInfo = errorInfo
    }
}
