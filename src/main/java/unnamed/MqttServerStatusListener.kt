/*
 * Tracks the MQTT connection state in MqttCallBridge's shared flags. The first connect success
 * registers the bridge listener on the given server, and a connect error clears the connected and
 * subscribing flags.
 */
package unnamed

import com.calverex.smart.interior.mqtt.IMqttServer
import com.calverex.smart.interior.mqtt.IMqttServerStatusCallback

internal class MqttServerStatusListener(
    private val server: IMqttServer
) : IMqttServerStatusCallback {

    override fun onConnectSuccess() {
        CallModuleLog.debug(MqttCallBridge.tag, "mqtt connect success")
        // Only a success that flips the flag from false to true registers, so repeated successes
        // register once until an error resets it.
        if (!MqttCallBridge.mqttConnected.compareAndSet(false, true)) {
            return
        }
        CallModuleLog.info(MqttCallBridge.tag, "register mqtt listener")
        MqttCallBridge.registerListener(server)
    }

    override fun onConnectError(errorCode: String?, error: String?) {
        CallModuleLog.debug(MqttCallBridge.tag, "mqtt connect error")
        MqttCallBridge.mqttConnected.set(false)
        MqttCallBridge.userTopicSubscribing.set(false)
    }
}
