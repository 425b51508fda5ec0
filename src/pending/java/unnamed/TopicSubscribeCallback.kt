/*
 * Handles the user-topic subscribe result. On success, with MQTT connected and the topic ready, it
 * claims the subscribing flag and resends any pending answer. Otherwise it clears the flag and
 * calls resetUserTopic.
 */
package unnamed

import com.calverex.smart.sdk.api.IResultCallback

internal class TopicSubscribeCallback : IResultCallback {
    override fun onError(code: String?, error: String?) {
        MqttCallBridge.userTopicSubscribing.set(false)
        CallModuleLog.error(
            MqttCallBridge.tag,
            "subscribe userTopic failed <code:$code, msg:$error>"
        )
        MqttCallBridge.resetUserTopic()
    }

    override fun onSuccess() {
        if (MqttCallBridge.mqttConnected.get() && MqttCallBridge.isUserTopicReady) {
            // The resend runs only for the subscription still marked in progress, and clears that mark.
            if (MqttCallBridge.userTopicSubscribing.compareAndSet(true, false)) {
                // getAndSet(null) takes the pending answer, so only one caller picks it up and
                // resends it.
                val pending = MqttCallBridge.pendingAnswer.getAndSet(null)
                if (pending != null) {
                    CallModuleLog.info(MqttCallBridge.tag, "subscribe userTopic success resend answer")
                    MqttCallBridge.answer(pending.call, pending.onSuccess, pending.onError)
                }
            }
            return
        }

        MqttCallBridge.userTopicSubscribing.set(false)
        MqttCallBridge.resetUserTopic()
    }
}
