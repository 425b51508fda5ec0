/*
 * Stand-in for the call module's call record (the call module, which rings, answers and carries
 * calls between the app and devices, is not in this repository): the session, the other side,
 * the business type, the channel, the direction, the other side's state and the extra values.
 * It travels in a Bundle (Parcelable) and in JSON. toCall makes the incoming call of a call event.
 */
package com.calverex.smart.call.module.api.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.JSON

class ThingCall() : Parcelable {
    var sessionId: String? = null
    var targetId: String? = null
    var bizType: String? = null
    var channelType: Int = 0
    var outgoing: Boolean = false
    var targetState: ThingTargetState? = null
    var appDeviceId: String? = null
    var extra: MutableMap<String?, Any?>? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sessionId)
        dest.writeString(targetId)
        dest.writeString(bizType)
        dest.writeInt(channelType)
        dest.writeInt(if (outgoing) 1 else 0)
        dest.writeString(targetState?.name)
        dest.writeString(appDeviceId)
        dest.writeString(extra?.let { JSON.toJSONString(it) })
    }

    override fun toString(): String =
        "ThingCall(sessionId=$sessionId, targetId=$targetId, bizType=$bizType, outgoing=$outgoing, targetState=$targetState)"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ThingCall> {
            override fun createFromParcel(source: Parcel): ThingCall = ThingCall().apply {
                sessionId = source.readString()
                targetId = source.readString()
                bizType = source.readString()
                channelType = source.readInt()
                outgoing = source.readInt() == 1
                targetState = source.readString()?.let { ThingTargetState.valueOf(it) }
                appDeviceId = source.readString()
                extra = source.readString()?.let { HashMap<String?, Any?>(JSON.parseObject(it)) }
            }

            override fun newArray(size: Int): Array<ThingCall?> = arrayOfNulls(size)
        }
    }
}

/** The incoming call that a call event announces: its business type is the event's "bizType" extra. */
fun EventMessage.toCall(): ThingCall = ThingCall().also {
    it.sessionId = sessionId
    it.targetId = targetId
    it.channelType = channelType
    it.bizType = extra["bizType"] as? String
    it.outgoing = false
    it.targetState = ThingTargetState.CALLING
    it.extra = HashMap(extra)
}
