/*
 * Stand-in for the call module's call event (see ThingCall): the session, the event name, the
 * caller, the channel and the extra values, as a push or MQTT message carries them in JSON
 * ({"sessionId":..,"event":..,"targetId":..,"channelType":..,"extra":{..}}). toMessage reads it.
 */
package com.calverex.smart.call.module.api.bean

import com.alibaba.fastjson.JSONObject

class EventMessage(
    val sessionId: String?,
    val event: ThingCallEvent,
    val targetId: String?,
    val channelType: Int,
    val extra: Map<String?, Any?>
) {
    override fun toString(): String = "EventMessage(sessionId=$sessionId, event=${event.value}, extra=$extra)"
}

/** A call event's name, such as the call that rings. */
class ThingCallEvent(val value: String) {
    override fun toString(): String = value
}

fun toMessage(json: JSONObject): EventMessage = EventMessage(
    json.getString("sessionId"),
    ThingCallEvent(json.getString("event") ?: ""),
    json.getString("targetId"),
    json.getIntValue("channelType"),
    HashMap<String?, Any?>(json.getJSONObject("extra") ?: JSONObject())
)
