/*
 * Tests several handlers that host code calls, each with its own inputs. A bird identification
 * controller only answers the request number it holds. An agent info loader task fills extras from
 * the assistant service. A mini app API call is wrapped in tracking, and a handler chain stops at
 * the first node that consumes the request. A confirm dialog listener removes a preset relation
 * through the cloud. The bird and agent tests undo what they registered in shared registries.
 */
package unnamed

import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.ai.assistant.api.AIAssistantConfig
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.ai.assistant.data.PanelAgentInfoOptions
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.track.NativeApiTracker
import com.zenlanex.smart.gzlminiapp.core.track.TrackParamsProvider
import org.robolectric.RuntimeEnvironment
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Handlers that hosts call: the bird identification's device message, a panel's agent task, a mini app's API call task. */
@RunWith(RobolectricTestRunner::class)
class HostCalledHandlersTest {

    @Test
    fun theBirdIdentificationAnswerOfThePendingRequestReachesItsCallback() {
        val answers = ArrayList<String>()
        // The controller passes on only the answer whose request number matches requestNo.
        val controller = BirdIdentifyController().apply {
            requestNo = "r2"
            callback = object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) { answers.add(data) }
                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) { answers.add("failed $errCode") }
            }
        }
        // Builds an event that nests the answer twice: datas holds the biz type and a data object
        // whose own data carries requestNo and the result.
        fun answer(requestNo: String) = BirdIdentifyMqttEvent().apply {
            datas = mapOf("bizType" to "ipc_bird_identify",
                "data" to JSONObject(mapOf("data" to JSONObject(mapOf("requestNo" to requestNo, "name" to "robin")))))
        }
        // another request's answer is not this controller's
        MqttListenerRegistry.dispatch(answer("r1"))
        MqttListenerRegistry.dispatch(answer("r2"))
        // The callback gets the inner data object written as JSON, and the r1 answer added
        // nothing.
        assertEquals(listOf("""{"requestNo":"r2","name":"robin"}"""), answers)
        // The registry is shared; unregistering keeps this controller from getting events in later
        // tests.
        @Suppress("UNCHECKED_CAST")
        MqttListenerRegistry.unregister(BirdIdentifyMqttEvent::class.java,
            controller as com.calverex.smart.interior.device.IDeviceMqttProtocolListener<BirdIdentifyMqttEvent>)
    }

    @Test
    fun thePanelsAgentTaskHandsTheProductsAgentOnAndProceeds() {
        // Registers an assistant that answers at once with an agent named after the product id.
        ServiceLocator.register(AIAssistantEnableService::class.java) { Assistant() }
        try {
            val extras = Bundle()
            val proceeded = ArrayList<Any>()
            // The lambda is the proceed step; it gets the device once the agent info is stored.
            val task = AgentInfoLoader(extras) { proceeded.add(it) }
            val device = DeviceBean().apply { productId = "p1" }
            // execute returns 0 here, stores the agent under agent_info in the extras and passes
            // the same device to proceed.
            assertEquals(0, task.execute(device))
            assertEquals("agent of p1", (extras.getSerializable("agent_info") as AgentInfo).agentId)
            assertEquals(listOf(device), proceeded)
            // without a product id the task can't run
            assertEquals(2, task.execute(DeviceBean()))
        } finally {
            ServiceLocator.register(AIAssistantEnableService::class.java) { null }
        }
    }

    private class Assistant : AIAssistantEnableService() {
        override fun isAssistantEnabled() = true
        override fun isAiEntryEnabled() = true
        override fun isNGAssistantEnabled() = false
        override fun isOemStyle() = false
        override fun interceptorMessager(): Boolean? = null
        override fun getConfig() = AIAssistantConfig(false)
        override fun trackEvent(eventId: String, type: String, params: Map<String, Any>, channel: String) {}
        /**
         * Calls back before returning, so execute sees the agent within the same call.
         */
        override fun getPanelAgentInfo(productId: String, options: PanelAgentInfoOptions, callback: (AgentInfo?) -> Unit) =
            callback(AgentInfo("agent of $productId"))
    }

    @Test
    fun aMiniAppsApiCallRunsAsATrackedTaskWhileTrackingIsOn() {
        // Turns on API call tracking for mini apps.
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_switch", 0)
            .edit().putBoolean("miniapp_api_track", true).commit()
        val sent = mutableListOf<Map<String, Any>>()
        // The parameter provider copies each parameter map it is given, so the test reads what was
        // sent at that moment.
        val tracker = NativeApiTracker(object : Tracker(), TrackParamsProvider {
            override fun addCommonParams(params: MutableMap<String, Any>) { sent += HashMap(params) }
        })
        // Overriding getNativeApiTracker routes this app's calls through the tracker above.
        val app = object : MiniApp("app5", null) {
            override fun getNativeApiTracker() = tracker
        }
        val answers = mutableListOf<String>()
        // The request names the storage bean class and carries key k with value v.
        val bean = """{"className":"com.calverex.smart.plugin.tunistoragemanager.bean.StorageDataBean","data":{"key":"k","data":"v"}}"""
        app.uniContext.channel.invokeAsync("TUNIStorageManager", "setStorage", bean, ITUNIChannelCallback<String> { answers += it }, null)
        // Idling the main looper lets the async call answer.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // Flushing sends the records; the callTrack entry then lists a call record followed by a
        // success record.
        tracker.flushRecords()

        assertEquals(1, answers.size)
        @Suppress("UNCHECKED_CAST")
        val records = sent.single()["callTrack"] as List<NativeApiTracker.ApiRecord>
        assertEquals(listOf("call", "success"), records.map { it.type })
    }

    @Test
    fun aChainStopsAtTheHandlerThatConsumesTheRequest() {
        val handled = mutableListOf<String>()
        // Each node records its name and returns the result it was given.
        fun node(name: String, result: ChainHandler.Result2) = object : ChainHandler() {
            override fun handle(apiRequest: ApiRequest, iGZLCallback: com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2<String>?): Result2 {
                handled += name
                return result
            }
        }
        val first = node("a", ChainHandler.Result2.NEXT)
        // setNext returns its argument, so the chained calls link a to b to c.
        first.setNext(node("b", ChainHandler.Result2.CONSUMED)).setNext(node("c", ChainHandler.Result2.NEXT))
        assertEquals(ChainHandler.Result2.CONSUMED, first.dispatch(ApiRequest("{}"), null))
        // c never runs because b consumed the request.
        assertEquals(listOf("a", "b"), handled)
    }

    @Test
    fun confirmingThePresetRelationsRemovalAsksTheCloudThenForgetsTheRelation() {
        com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().putHome(com.calverex.smart.home.sdk.bean.HomeBean().apply { homeId = 9071L })
        com.calverex.smart.android.base.utils.PreferencesUtil.set("current_home_id", 9071L)
        // The stored key contains 9071 twice; the test uses the home id for both parts.
        com.calverex.smart.android.base.utils.PreferencesUtil.set("light_preset_relation_9071_9071", "r1")
        // The fake cloud answers the removal API with true.
        FakeCloud(mapOf("light.preset.instance.relation.remove" to true)).use { cloud ->
            ConfirmDialogListener().onConfirmClick()
            // Waits until the listener has cleared the stored relation after the cloud's answer.
            FakeCloud.await { com.calverex.smart.android.base.utils.PreferencesUtil.getString("light_preset_relation_9071_9071") == null }
            // Exactly one cloud call was made, and it posted the current home's id.
            assertEquals(9071L, cloud.calls.single().getJSONObject("postData").getLongValue("homeId"))
        }
    }
}
