package unnamed

import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.ai.assistant.api.AIAssistantConfig
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.ai.assistant.data.PanelAgentInfoOptions
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Part E's handlers that hosts call: the bird identification's device message, a panel's agent task. */
@RunWith(RobolectricTestRunner::class)
class PartEHandlersTest {

    @Test
    fun theBirdIdentificationAnswerOfThePendingRequestReachesItsCallback() {
        val answers = ArrayList<String>()
        val controller = BirdIdentifyController().apply {
            requestNo = "r2"
            callback = object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) { answers.add(data) }
                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) { answers.add("failed $errCode") }
            }
        }
        fun answer(requestNo: String) = BirdIdentifyMqttEvent().apply {
            datas = mapOf("bizType" to "ipc_bird_identify",
                "data" to JSONObject(mapOf("data" to JSONObject(mapOf("requestNo" to requestNo, "name" to "robin")))))
        }
        // another request's answer is not this controller's
        MqttListenerRegistry.dispatch(answer("r1"))
        MqttListenerRegistry.dispatch(answer("r2"))
        assertEquals(listOf("""{"requestNo":"r2","name":"robin"}"""), answers)
        @Suppress("UNCHECKED_CAST")
        MqttListenerRegistry.unregister(BirdIdentifyMqttEvent::class.java,
            controller as com.calverex.smart.interior.device.IDeviceMqttProtocolListener<BirdIdentifyMqttEvent>)
    }

    @Test
    fun thePanelsAgentTaskHandsTheProductsAgentOnAndProceeds() {
        ServiceLocator.register(AIAssistantEnableService::class.java) { Assistant() }
        try {
            val extras = Bundle()
            val proceeded = ArrayList<Any>()
            val task = AgentInfoLoader(extras) { proceeded.add(it) }
            val device = DeviceBean().apply { productId = "p1" }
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
        override fun K2(productId: String, options: PanelAgentInfoOptions, callback: (AgentInfo?) -> Unit) =
            callback(AgentInfo("agent of $productId"))
    }
}
