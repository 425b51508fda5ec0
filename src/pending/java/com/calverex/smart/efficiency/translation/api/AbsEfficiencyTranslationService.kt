/*
 * Declares the contract for live translation sessions. Start takes a params object, and the later
 * calls name a session by its contextId string. Every result callback is nullable.
 */
package com.calverex.smart.efficiency.translation.api

import com.calverex.smart.efficiency.translation.api.bean.TranslateTaskParams
import com.calverex.smart.efficiency.translation.api.listener.ITranslateListener
import com.calverex.smart.sdk.api.IResultCallback
import unnamed.ServiceHandle

abstract class AbsEfficiencyTranslationService : ServiceHandle() {
    abstract fun startTranslation(params: TranslateTaskParams, listener: IResultCallback?)

    abstract fun stopTranslation(contextId: String, listener: IResultCallback?)

    abstract fun cancelTranslation(contextId: String, listener: IResultCallback?)

    abstract fun setTranslationChannel(contextId: String, channel: Int, listener: IResultCallback?)

    /**
     * One listener is registered here instead of being passed with each call, and it may be null.
     */
    abstract fun registerTranslateListener(listener: ITranslateListener?)
}
