package unnamed

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Part F's cloud calls, each against FakeCloud. */
@RunWith(RobolectricTestRunner::class)
class CloudRequestsTest {

    private class Outcome<T> : Business.ResultListener<T> {
        var result: Any? = null
        override fun onFailure(bizResponse: BusinessResponse, bizResult: T?, apiName: String) { result = bizResponse.errorCode }
        override fun onSuccess(bizResponse: BusinessResponse, bizResult: T?, apiName: String) { result = bizResult }
    }

    @Test
    fun devicePropertySave() = FakeCloud(mapOf("s.m.dev.property.save" to true)).use { cloud ->
        val outcome = Outcome<Boolean>()
        DeviceRequestBusiness().saveDeviceProperty(1, "d", "c", "v", outcome)
        FakeCloud.await { outcome.result != null }
        assertEquals(true, outcome.result)
        val call = cloud.calls.single()
        assertEquals(listOf("s.m.dev.property.save", "2.0"), listOf(call.getString("a"), call.getString("v")))
        assertEquals(mapOf("devId" to "d", "bizType" to 1, "code" to "c", "value" to "v"), HashMap(call.getJSONObject("postData")))
    }
}
