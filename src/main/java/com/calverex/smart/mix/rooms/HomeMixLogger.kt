/*
 * Exposes the top-level logHomeMix as one shared, stateless (String) -> Unit object with no bound
 * receiver, so every caller uses the same instance.
 */
package com.calverex.smart.mix.rooms

import com.calverex.smart.home.adv.logHomeMix
import kotlin.jvm.internal.FunctionReferenceImpl

/** Unbound function reference to the top-level `logHomeMix` in `UtilsKt`. */
internal object HomeMixLogger : FunctionReferenceImpl(
    1,
    Class.forName("com.calverex.smart.home.adv.UtilsKt"),
    "logHomeMix", "logHomeMix(Ljava/lang/String;)V",
    1
), (String) -> Any? {
    /**
     * Passes the message straight to logHomeMix without changing it.
     */
    override fun invoke(message: String): Any? {
        return logHomeMix(message)
    }
}
