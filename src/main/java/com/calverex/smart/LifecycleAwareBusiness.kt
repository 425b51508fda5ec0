/*
 * Business whose pending requests are all cancelled once the given lifecycle owner is destroyed.
 */
package com.calverex.smart

import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.network.Business
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import unnamed.AppExtKt.postToUiThread

open class LifecycleAwareBusiness(owner: LifecycleOwner?, mHandler: Handler?) : Business(mHandler) {

    init {
        // Cancel all pending requests when the owner is destroyed
        postToUiThread {
            owner?.lifecycle?.addObserver(object : SimpleLifecycleWrapper() {
                override fun onDestroy(owner: LifecycleOwner)  = cancelAll()
            })
        }
    }

}
