/*
 * Adapts a no-value result callback to SimpleCallback. Success is reported as true, and errors are
 * forwarded unchanged.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.sdk.api.IResultCallback

class UpdateNameCallback(val callback: SimpleCallback<Boolean>) : IResultCallback {
    override fun onError(code: String?, error: String?) {
        callback.onFailure(code, error)
    }

    override fun onSuccess() {
        callback.onSuccess(true)
    }

}
