/*
 * Reacts to changes in the room-device relation by asking the registered
 * AbsLightAutoAdaptSceneService to auto-adapt that room. Guards run in a fixed order: the feature
 * switch, then the ids, then whether any non-blank entity ids remain, then whether the service can
 * be found. Each guard returns quietly, and only the missing service is logged. Device ids and
 * group ids are merged into one list, and the room id is sent as its decimal String. Any Throwable
 * thrown inside the work is caught and logged, so no error reaches whoever reported the change.
 */
package com.calverex.smart.homepage.light.room.autoadapt

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.commonbiz.api.family.AbsRoomDeviceRelationChangeService
import com.calverex.smart.light.scene.api.autoadapt.AbsLightAutoAdaptSceneService
import com.calverex.smart.light.scene.api.autoadapt.LightAutoAdaptSceneApi
import com.calverex.smart.thingmodule_annotation.ThingService
import unnamed.FeatureSwitch
import unnamed.ServiceLocator
import unnamed.Tracer

@ThingService
class ThingLightRoomRelationAutoAdaptService : AbsRoomDeviceRelationChangeService() {

    /**
     * roomId is nullable, and a null roomId, like a non-positive id, ends the method without doing
     * anything.
     */
    override fun onRoomDeviceRelationChanged(
        homeId: Long,
        roomId: Long?,
        deviceIds: List<String>,
        groupIds: List<String>
    ) {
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
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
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
        // The try covers the switch read, the service lookup and cast, and the autoAdaptRoom call.
        // An exception from any of them goes to the catch below instead of out to the caller.
        try {
            // The switch is checked before anything else, so nothing else is evaluated while it is
            // off. The default is false if the switch is missing.
            if (!FeatureSwitch.getBoolean("is_support_auto_adapt_scene", false)) {
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                return;
            }
            // This rejects a null roomId, a zero or negative roomId, and a zero or negative
            // homeId. For example, roomId 0 with homeId 7 returns here. After this check, roomId
            // is smart-cast to a non-null Long.
            if (roomId == null || roomId <= 0L || homeId <= 0L) {
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                return;
            }
            // The list holds device ids first and then group ids, with no attempt to remove
            // duplicates. An id that appears in both lists is sent twice.
            val list = ArrayList<String>()
            // isBlank treats empty and whitespace-only strings as blank. For example, deviceIds
            // ["a", ""] and groupIds ["g1", " "] produce ["a", "g1"], so entityCount is 2.
            list.addAll(deviceIds.filter { !it.isBlank() })
            list.addAll(groupIds.filter { !it.isBlank() })
            // If every id was blank, or both input lists were empty, there is nothing to adapt and
            // the service lookup is skipped.
            if (list.isEmpty()) {
                Tracer.step(0);
                Tracer.step(0);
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
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                return
            }
            // The service is looked up by the fully qualified name of the abstract class. The cast
            // to the nullable type lets a missing registration become null. If the registered
            // object is of an unrelated type, the cast throws ClassCastException, which the catch
            // block handles.
            val api: LightAutoAdaptSceneApi? =
                ServiceLocator.findService(AbsLightAutoAdaptSceneService::class.java.getName()) as AbsLightAutoAdaptSceneService?
            if (api == null) {
                // This is the only guard that logs. It records the ids so that a skipped
                // adaptation can be traced back to a missing service.
                L.w(TAG, "AbsLightAutoAdaptSceneService null, skip homeId=" + homeId + " roomId=" + roomId)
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
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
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
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                return
            }
            // The count is logged, not the ids themselves, so the log line stays short however
            // many entities changed.
            val entityCount = list.size
            L.i(TAG, "autoAdapt start homeId=" + homeId + " roomId=" + roomId + " entityCount=" + entityCount)
            // The room id is turned back into a String, for example 42L becomes "42". The receiver
            // must parse it to a Long again, and it gets the combined device and group id list.
            api.autoAdaptRoom(
                roomId.toString(),
                list,
                homeId
            , LightAutoAdaptSceneApi.FinishCallback {
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                L.i(TAG, "autoAdapt finished homeId=" + homeId + " roomId=" + roomId)
                Tracer.mark();
                Tracer.step(0);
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
                Tracer.step(0);
                Tracer.step(0);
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
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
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
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
            })
        } catch (throwable: Throwable) {
            L.e(TAG, "onRoomDeviceRelationChanged error", throwable)
        }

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
        Tracer.step(0);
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
    }

    companion object {
        /**
         * This tag labels every log line written by this listener, which makes the start, finish,
         * skip and error lines easy to filter together.
         */
        private const val TAG = "RoomRelationAutoAdapt"

        init {
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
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
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
        }
    }
}
