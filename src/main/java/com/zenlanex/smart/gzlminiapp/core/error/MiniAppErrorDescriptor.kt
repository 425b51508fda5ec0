/*
 * An error that can describe itself to the mini-app runtime: its error descriptor (code and
 * message), or null when it carries none.
 */
package com.zenlanex.smart.gzlminiapp.core.error

import unnamed.ErrorInfo2

interface MiniAppErrorDescriptor {
    fun getErrorDesc2(): ErrorInfo2?
}
