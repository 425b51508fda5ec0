/*
 * The call module's link to the MQTT server: whether the connection is up, whether the user's call
 * topic is being subscribed, and the server the bridge listens on (registerListener).
 */
package unnamed

import com.calverex.smart.interior.mqtt.IMqttServer
import java.util.concurrent.atomic.AtomicBoolean

object MqttCallBridge {
    const val tag = "MqttCallBridge"

    val mqttConnected = AtomicBoolean(false)

    val userTopicSubscribing = AtomicBoolean(false)

    /** The server the bridge listens on, once registered. */
    @Volatile
    var server: IMqttServer? = null
        private set

    fun registerListener(server: IMqttServer) {
        this.server = server
    }
}
