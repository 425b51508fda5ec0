/*
 * The listeners of device messages, kept by message class: dispatch hands a message to each
 * listener registered for its class.
 */
package unnamed

import com.calverex.smart.interior.device.IDeviceMqttProtocolListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object MqttListenerRegistry {
    private val listeners = ConcurrentHashMap<Class<*>, CopyOnWriteArrayList<IDeviceMqttProtocolListener<*>>>()

    fun <T> register(type: Class<T>, listener: IDeviceMqttProtocolListener<T>) {
        listeners.getOrPut(type) { CopyOnWriteArrayList() }.addIfAbsent(listener)
    }

    fun <T> unregister(type: Class<T>, listener: IDeviceMqttProtocolListener<T>) {
        listeners[type]?.remove(listener)
    }

    @Suppress("UNCHECKED_CAST")
    fun dispatch(message: Any) {
        listeners[message.javaClass]?.forEach { (it as IDeviceMqttProtocolListener<Any>).onResult(message) }
    }
}
