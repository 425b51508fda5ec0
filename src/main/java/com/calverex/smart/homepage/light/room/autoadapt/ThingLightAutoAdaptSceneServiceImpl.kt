/*
 * Sends light scene auto-adapt requests for a room or a group to one shared SceneAutoAdaptUseCase,
 * which is created lazily. Both requests are gated by the "is_support_auto_adapt_scene" feature
 * switch. autoAdaptRoom first parses the room id and checks both ids, then checks the switch,
 * while autoAdaptGroup checks only the switch. Every early exit calls the caller's FinishCallback
 * right away, so the caller is not left waiting. When the use case is reached, completion is
 * handed to it as the callback::onFinished reference.
 */
package com.calverex.smart.homepage.light.room.autoadapt

import com.calverex.smart.light.scene.api.autoadapt.AbsLightAutoAdaptSceneService
import com.calverex.smart.light.scene.api.autoadapt.LightAutoAdaptSceneApi
import com.calverex.smart.thingmodule_annotation.ThingService
import unnamed.FeatureSwitch
import unnamed.SceneAutoAdaptUseCase
import unnamed.Tracer

@ThingService
class ThingLightAutoAdaptSceneServiceImpl : AbsLightAutoAdaptSceneService() {

    /**
     * Kotlin's default lazy mode is synchronized, so even under concurrent first access only one
     * SceneAutoAdaptUseCase is built, and the room and group paths share it.
     */
    private val apiLazy = lazy { createApi() }

    /**
     * This is the only place the use case is constructed, and the lazy initializer above calls it
     * exactly once.
     */
    private fun createApi(): SceneAutoAdaptUseCase {
        return SceneAutoAdaptUseCase()
    }

    /**
     * Every read goes through apiLazy.value, so the first read of either adapt method triggers
     * construction and later reads return the same instance.
     */
    private val api: SceneAutoAdaptUseCase
        get() {
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            val value = apiLazy.value
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            return value
        }

    /**
     * The room id arrives as a String and must parse to a positive Long, and homeId must be
     * positive. Otherwise the callback fires at once and the use case is never touched.
     */
    override fun autoAdaptRoom(
        roomId: String,
        entityIdList: List<String>,
        homeId: Long,
        callback: LightAutoAdaptSceneApi.FinishCallback
    ) {
        // toLongOrNull yields null for input like "abc", "" or an out-of-range number, and that
        // null sends control to the final onFinished call. For example, "12" with homeId 5 passes
        // the check, while "0" or "-3" is rejected.
        val roomIdValue = roomId.toLongOrNull()
        if (roomIdValue != null && roomIdValue > 0L && homeId > 0L) {
            // If the switch is missing, the default is false, so adaptation is off unless the
            // switch is explicitly enabled.
            if (!FeatureSwitch.getBoolean("is_support_auto_adapt_scene", false)) {
                callback.onFinished()
                return
            }
            // The bound reference callback::onFinished passes completion responsibility to the use
            // case, and the early return stops the fallback onFinished below from firing a second
            // time.
            api.adaptSceneForRoomRelationChange(homeId, roomIdValue, entityIdList, callback::onFinished)
            return
        }
        callback.onFinished()
    }

    /**
     * Unlike autoAdaptRoom, this method does no id validation, so zero or negative roomId and
     * groupId values reach adaptGroup whenever the switch is on.
     */
    override fun autoAdaptGroup(
        roomId: Long,
        groupId: Long,
        memberDevIds: List<String>,
        callback: LightAutoAdaptSceneApi.FinishCallback
    ) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        // This uses the same switch and the same false default as the room path. When the switch
        // is off, the callback completes immediately and the use case is not created.
        if (!FeatureSwitch.getBoolean("is_support_auto_adapt_scene", false)) {
            callback.onFinished()
            return
        }
        api.adaptSceneForCreatedGroup(roomId, groupId, memberDevIds, callback::onFinished)
    }

    companion object {
        init {
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
        }
    }
}
