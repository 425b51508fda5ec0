/*
 * Turns a JSON quick-add response into a Boolean result for the listener. A failure is passed
 * straight on. A non-empty errorMsg is shown as a toast instead of being reported.
 */
package com.calverex.smart.home.adv

import com.alibaba.fastjson.JSONObject

import unnamed.ServiceLocator
import unnamed.ToastUtils

class QuickAddCardCallback(private val listener: SimpleCallback<Boolean>?) : SimpleCallbackImpl<JSONObject>() {

    override fun onFailure(errorCode: String?, error: String?) {
        listener?.onFailure(errorCode, error)
    }

    override fun onSuccess(result: JSONObject) {
        val processSuccess = result.getBoolean("processSuccess")
        val errorMsg = result.getString("errorMsg")
        // The errorMsg check comes first, so a response with a message never reaches onSuccess,
        // even if processSuccess is true.
        if (errorMsg != null && errorMsg.isNotEmpty()) {
            ToastUtils.showToast(ServiceLocator.getAppContext(), errorMsg)
        } else if (processSuccess) {
            listener?.onSuccess(processSuccess)
        } else {
            listener?.onSuccess(false)
        }
    }
}
