/* Part of the ASR cloud stand-in (CoreModuleApi): the answer to createAsrTask. */
package com.calverex.smart.earphone.enhance.asr

interface AsrTaskCallback {
    fun onSuccess(asrId: Long)

    fun onError(code: String, error: String)
}
