/*
 * Each test loads FakeCloud with one API's answer and calls a business method with an Outcome
 * listener. It waits until the outcome is set, then checks the result and the single recorded
 * call: API name, version, session flag, top-level fields and postData. The last test uses
 * FrequentProductCache observers instead. It resets the cache first and midway because the cache
 * is shared state.
 */
package unnamed

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Cloud calls, each against FakeCloud. */
@RunWith(RobolectricTestRunner::class)
class CloudRequestsTest {

    /**
     * result stays null until a callback runs. A failure stores the error code and a success
     * stores the parsed result, so a success with a null result would look like no answer to
     * await.
     */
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
        // The first argument, 1, is sent as bizType. The postData is copied into a HashMap so that
        // it compares by entries alone.
        assertEquals(mapOf("devId" to "d", "bizType" to 1, "code" to "c", "value" to "v"), HashMap(call.getJSONObject("postData")))
    }

    @Test
    fun homeSecurityCheckSendsHomeAsGid() = FakeCloud(mapOf("thing.m.security.home.check" to mapOf<String, Any>())).use { cloud ->
        val outcome = Outcome<com.calverex.security.armed.bean.HomeCheckBean>()
        HomeSecurityBusiness().requestHomeCheck(9, outcome)
        FakeCloud.await { outcome.result != null }
        // gid is read from the call itself rather than from postData, so the home id travels at
        // the top level.
        assertEquals(listOf("1.0", 9), cloud.calls.single().let { listOf(it.getString("v"), it.getIntValue("gid")) })
    }

    @Test
    fun productTranslationsAreAskedForTheH5ModuleAndComeBackAsText() = FakeCloud(mapOf("thing.m.i18n.get" to mapOf("title" to "Lamp"))).use { cloud ->
        val outcome = Outcome<String>()
        I18nRequest().fetchTranslations("p1", "1.2", outcome)
        FakeCloud.await { outcome.result != null }
        // The answer object comes back as its JSON text, which is parsed here to reach title.
        assertEquals("Lamp", com.alibaba.fastjson.JSON.parseObject(outcome.result as String).getString("title"))
        val call = cloud.calls.single()
        assertEquals(listOf("3.0", true), listOf(call.getString("v"), call.getBoolean("session")))
        assertEquals(mapOf("productId" to "p1", "productVer" to "1.2", "moduleName" to "h5", "endId" to 2, "osId" to 0), HashMap(call.getJSONObject("postData")))
    }

    @Test
    fun frequentProductsQueueObserversAndCapAt30() {
        FrequentProductCache.reset()
        var got: List<FrequentProduct>? = null
        // Forty products are answered, and the cache keeps only the first 30, in order.
        FakeCloud(mapOf("m.life.app.frequent.product.list" to List(40) { mapOf("productId" to "p$it") })).use {
            FrequentProductCache.addObserver { got = it }
            FrequentProductCache.loadProducts()
            FakeCloud.await { got != null }
        }
        assertEquals(30, got!!.size)
        assertEquals("p0", got!![0].productId)
        FrequentProductCache.reset()
        got = null
        // This load runs after the fake cloud is closed, and the observer is added after
        // loadProducts starts. The observer still receives the outcome, an empty list.
        FrequentProductCache.loadProducts()
        FrequentProductCache.addObserver { got = it }
        FakeCloud.await { got != null }
        assertEquals(emptyList<FrequentProduct>(), got)
    }
}
