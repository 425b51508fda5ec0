/*
 * Watches the device plugin's retained MQTT channel while a lifecycle owner is alive, and runs the
 * supplied callback when a protocol 8260 message names the currently selected home. The listener
 * is registered in onCreate and removed in onDestroy.
 */
package com.calverex.smart.home.adv

import androidx.lifecycle.LifecycleOwner
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mqtt.IThingMqttChannel
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.interior.api.IThingDevicePlugin

class AIRemindMqttObserver(callback: () -> Unit) : SimpleLifecycleWrapper() {

    private val familyService: AbsFamilyService? by lazy { serviceOf(AbsFamilyService::class) }

    /**
     * Lazy creation keeps one listener instance, so the object removed in onDestroy is the same
     * one registered in onCreate.
     */
    private val listener: IThingMqttRetainChannelListener by lazy {
        IThingMqttRetainChannelListener { bean ->

            if (bean != null && bean.protocol == 8260) {
                // dataId is read as the home id; a missing or non-numeric value gives null, and
                // the message is ignored.
                val gid = bean.dataId?.toLongOrNull()
                L.i("AIRemindMqttObserver", ">>>gid:$gid")
                // Without a family service the id falls back to 0, so every message is dropped.
                val currentHomeId = familyService?.getCurrentHomeId() ?: 0L

                // Only react to messages for the currently selected home
                if (gid == null || currentHomeId == 0L || currentHomeId != gid) {
                    L.i(
                        "AIRemindMqttObserver",
                        ">>>gid:$gid is not currentHomeId:$currentHomeId , ignore mqtt message"
                    )
                    return@IThingMqttRetainChannelListener
                }

                L.i("AIRemindMqttObserver", ">>>notify ai remind change")
                // AI提醒数据变化，通知回调
                callback.invoke()
            }
        }
    }

    /**
     * Looked up fresh on each access; if the plugin is absent, registering and unregistering are
     * both skipped.
     */
    private val mqttChannelInstance: IThingMqttChannel?
        get() = PluginManager.service(IThingDevicePlugin::class.java)?.mqttChannelInstance

    override fun onCreate(owner: LifecycleOwner) {
        mqttChannelInstance?.registerMqttRetainChannelListener(listener)
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        mqttChannelInstance?.unRegisterMqttRetainChannelListener(listener)
        super.onDestroy(owner)
    }
}
