/*
 * Checks that a LifecycleAwareBusiness bound to an activity drops a request's answer once that
 * activity is destroyed: neither listener method may run after its owner ends.
 */
package com.calverex.smart

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LifecycleAwareBusinessTest {

    @Test
    fun requestsEndWithTheOwner() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val business = LifecycleAwareBusiness(controller.get(), null)
        val looper = shadowOf(Looper.getMainLooper())
        // Runs setup's posted work first, so the idle check below only notices what the request
        // posts.
        looper.idle()
        var answers = 0
        business.asyncRequest(ApiParams("m.test.api", "1.0"), object : Business.ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) { answers++ }
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) { answers++ }
        })
        // Polls for up to 5 seconds until work is queued on the main looper, which is the
        // request's answer arriving, without running that work.
        val deadline = System.currentTimeMillis() + 5000
        while (looper.isIdle && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
        // The activity is destroyed before the looper runs, so the queued answer can only be
        // delivered after its owner is gone.
        controller.pause().stop().destroy()
        looper.idle()
        assertEquals(0, answers)
    }
}
