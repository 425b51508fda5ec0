/*
 * Exposes the earphone enhance debug service lookup as a function value, and each call queries
 * ServiceLocator again without caching.
 */
package com.calverex.smart.ai.audio.impl.vad

import com.calverex.smart.earphone.enhance.debug.api.AbsEarphoneEnhanceDebugService
import unnamed.ServiceLocator

internal object DebugServiceProvider : () -> AbsEarphoneEnhanceDebugService? {

    // Looks up the registered debug service by its interface name
    override fun invoke(): AbsEarphoneEnhanceDebugService? {
        // The nullable cast passes a null lookup result through, but an object of another type
        // throws ClassCastException.
        return ServiceLocator.findService(AbsEarphoneEnhanceDebugService::class.java.name) as AbsEarphoneEnhanceDebugService?
    }

}
