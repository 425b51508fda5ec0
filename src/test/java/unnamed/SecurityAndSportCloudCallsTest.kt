/*
 * Runs several cloud business classes against FakeCloud, which answers by API name and records
 * each request as a JSON object in calls. Results arrive on other threads, so each test waits with
 * FakeCloud.await. It then checks both what the listeners got and the recorded request fields. An
 * API with no configured reply fails, as the sport report shows.
 */
package unnamed

import com.calverex.security.dpc.nav.HomeCameraNavBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.messagepush.api.bean.SportTrendBean
import com.calverex.smart.ipc.station.bean.SubDeviceCoverBean
import com.alibaba.fastjson.JSON
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecurityAndSportCloudCallsTest {

    /**
     * Listener that records "ok" with the result or "fail" with the API name, so outcomes compare
     * as strings.
     */
    private class Collect<T> : Business.ResultListener<T> {
        val results = mutableListOf<String>()
        override fun onFailure(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) { results += "fail $apiName" }
        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) { results += "ok $bizResult" }
    }

    @Test
    fun securityScenesAndSportCallsReachTheirApis() {
        val replies = mapOf(
            "thing.m.security.smart.basic.service.exist" to true,
            "m.ipc.protect.scenes.config" to listOf(emptyMap<String, Any>(), emptyMap()),
        )
        // The cloud is closed at the end of use, and the sport manager lookup is checked after
        // that.
        FakeCloud(replies).use { cloud ->
            val exists = Collect<Boolean>()
            SecurityServiceBusiness().checkServiceExists(7L, exists)
            val scenes = mutableListOf<ArrayList<HomeCameraNavBean>?>()
            SceneConfigBusiness().fetchScenesConfig(42L, object : Business.ResultListener<ArrayList<HomeCameraNavBean>> {
                override fun onFailure(r: BusinessResponse?, result: ArrayList<HomeCameraNavBean>?, api: String?) {}
                override fun onSuccess(r: BusinessResponse?, result: ArrayList<HomeCameraNavBean>?, api: String?) { scenes += result }
            })
            val sport = Collect<Boolean>()
            SportCloudApi().reportSportData("d1", listOf(SportTrendBean()), sport)
            // Waits until all three listeners have answered, because their replies may come in any
            // order.
            FakeCloud.await { exists.results.isNotEmpty() && scenes.isNotEmpty() && sport.results.isNotEmpty() }

            assertEquals(listOf("ok true"), exists.results)
            assertEquals(2, scenes[0]!!.size)
            // No reply is set for the sport API, so its listener gets a failure.
            assertEquals(listOf("fail thing.m.health.sport.device.data.report"), sport.results)
            // calls is locked while it is copied because cloud threads may still append;
            // associateBy keeps the last call for each API name.
            val byApi = synchronized(cloud.calls) { cloud.calls.associateBy { it.getString("a") } }
            assertEquals(7L, byApi.getValue("thing.m.security.smart.basic.service.exist").getLongValue("gid"))
            val sceneCall = byApi.getValue("m.ipc.protect.scenes.config")
            assertEquals("1.0", sceneCall.getString("v"))
            assertEquals(42L, sceneCall.getJSONObject("postData").getLongValue("gid"))
            // One empty SportTrendBean is sent as "[{}]" in the dataJson field.
            assertEquals("[{}]", byApi.getValue("thing.m.health.sport.device.data.report").getJSONObject("postData").getString("dataJson"))
        }
        assertNull(SportManagerLookup.getSportManagerService())
    }

    @Test
    fun encryptedSubDeviceCoversGetTheirKeysAskedFiftyAtATime() {
        // 61 covers; d2 has decodeType 0 and the other 60 have 1.
        val covers = (1..61).map { mapOf("devId" to "d$it", "decodeType" to if (it == 2) 0 else 1) }
        val replies = mapOf(
            "thing.m.cover.get" to covers,
            "thing.m.ipc.storage.secret.get.list" to listOf(mapOf("deviceId" to "d1", "secretKey" to "k")),
        )
        FakeCloud(replies).use { cloud ->
            var got: ArrayList<SubDeviceCoverBean>? = null
            SubDeviceCoverSecretBusiness().fetchCoversWithSecrets("all", object : Business.ResultListener<ArrayList<SubDeviceCoverBean>> {
                override fun onFailure(r: BusinessResponse?, result: ArrayList<SubDeviceCoverBean>?, api: String?) {}
                override fun onSuccess(r: BusinessResponse?, result: ArrayList<SubDeviceCoverBean>?, api: String?) { got = result }
            })
            FakeCloud.await { got != null }

            // Only d1 gets a key from the secret reply, so only the first cover has encryption.
            assertEquals("k", got!![0].encryption.key)
            assertNull(got!![1].encryption)
            // d2 has decodeType 0 and d3 got no key, so neither has encryption.
            assertNull(got!![2].encryption)
            val keyCalls = synchronized(cloud.calls) { cloud.calls.filter { it.getString("a") == "thing.m.ipc.storage.secret.get.list" } }
            // The 60 covers with decodeType 1 are asked for keys in batches of 50 and 10; the
            // sizes are sorted because batch order is not fixed.
            assertEquals(listOf(50, 10), keyCalls.map { JSON.parseArray(it.getJSONObject("postData").getString("devIds")).size }.sortedDescending())
        }
    }
}
