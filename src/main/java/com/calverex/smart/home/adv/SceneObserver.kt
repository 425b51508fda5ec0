/*
 * Connects scene change events to a lifecycle owner. On create it registers an MQTT listener for
 * MqttMessage and a sort listener on the light-scene plug service, and on destroy it removes both.
 * Each message is read as JSON. A "delete-simple" or "update-simple" ruleId goes to
 * changeCallback, and "add-simple" goes to the optional addCallback. A sort event passes its room
 * id to the optional sortChangeCallback.
 */
package com.calverex.smart.home.adv

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener
import com.calverex.smart.light.scene.plug.api.AbsLightScenePlugService
import com.calverex.smart.light.scene.plug.api.IPlugLightScene
import com.calverex.smart.light.scene.plug.api.listener.ILightSceneSortListener
import unnamed.MqttListenerRegistry
import unnamed.MqttMessage

class SceneObserver(
    private val changeCallback: (String) -> Unit,
    private val addCallback: ((String) -> Unit)? = null,
    private val sortChangeCallback: ((Long) -> Unit)? = null
): SimpleLifecycleWrapper(), ILightSceneSortListener {
    // Dispatches scene MQTT messages by their "type" field
    private val listener by lazy {
        // Because the listener is lazy, one instance is created and reused, so the object passed
        // to unregister in onDestroy is the one registered in onCreate.
        IDeviceMqttProtocolListener<MqttMessage> {
            it?.toJson()?.let { json ->
                val type = json.getString("type")
                val ruleId = json.getString("ruleId")
                // A message without a type or ruleId is dropped without any callback, and so is a
                // type outside the three handled here.
                if (ruleId != null && type != null) {
                    when (type) {
                        "delete-simple" -> {
                            onDeleteScene(ruleId)
                        }
                        "add-simple" -> {
                            onAddScene(ruleId)
                        }
                        "update-simple" -> {
                            onUpdateScene(ruleId)
                        }
                    }
                }
            }
        }
    }

    private fun onAddScene(ruleId: String) {
        logHome("onAddScene$ruleId")
        // When no addCallback was given, an added scene is only logged.
        addCallback?.invoke(ruleId)
    }

    private fun onDeleteScene(ruleId: String) {
        logHome("onDeleteScene$ruleId")
        // Delete and update both go to changeCallback with only the ruleId, so the receiver cannot
        // tell them apart.
        changeCallback.invoke(ruleId)
    }

    private fun onUpdateScene(ruleId: String) {
        logHome("onUpdateScene$ruleId")
        changeCallback.invoke(ruleId)
    }

    override fun onCreate(owner: LifecycleOwner) {
        MqttListenerRegistry.register(MqttMessage::class.java, listener)
        // If the service lookup yields null, no sort listener is registered and onSort is never
        // called.
        val scene: IPlugLightScene? = serviceOf(AbsLightScenePlugService::class)
        scene?.registerSortListener(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        MqttListenerRegistry.unregister(MqttMessage::class.java, listener)
        val scene: IPlugLightScene? = serviceOf(AbsLightScenePlugService::class)
        scene?.unregisterSortListener(this)
    }

    override fun onSort(roomId: Long) {
        sortChangeCallback?.invoke(roomId)
    }
}
