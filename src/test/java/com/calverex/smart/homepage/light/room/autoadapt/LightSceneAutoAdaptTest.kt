/*
 * Exercises the light-scene auto-adapt services against scenes that ThingLightSceneSdk keeps for
 * one home. autoAdaptRoom adds actions for entities joining a room, autoAdaptGroup adds a group's
 * action, and the room-device relation service refuses oversized changes and reports them through
 * StatService. Scenes are written with updateLightScene and read back by code. Each adapt call
 * reports through a callback, which await turns into a blocking wait. The home with its lamp and
 * group, the current home id and the auto-adapt feature flag are all set before any adapt call.
 */
package com.calverex.smart.homepage.light.room.autoadapt

import com.calverex.light.android.scene.bean.ThingLightSceneActionBean
import com.calverex.light.android.scene.bean.ThingLightSceneBean
import com.calverex.sdk.scene.ThingLightSceneSdk
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsRoomDeviceRelationChangeService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.light.scene.api.autoadapt.AbsLightAutoAdaptSceneService
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.statapi.StatService
import com.calverex.smart.statapi.StatServiceStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Light-scene auto-adapt: the registered services hand room and group changes to SceneAutoAdaptUseCase. */
@RunWith(RobolectricTestRunner::class)
class LightSceneAutoAdaptTest {
    /**
     * The same id serves as the SDK home, the stored current home and the home of every scene
     * call.
     */
    private val homeId = 9301L
    private val sdk = ThingLightSceneSdk.getThingLightSceneManagerInstance()

    private fun action(id: String, executor: String, props: Map<String, Any>) = ThingLightSceneActionBean().apply {
        entityId = id; actionExecutor = executor; executorProperty = props
    }

    /**
     * Each scene has type 3 and lives in the room given by parentRegionId. It lights d1 and d2
     * with the switch on and brightness 800; their temp values differ (300 and 0).
     */
    private fun scene(code: String, room: String, preset: Boolean = false) = ThingLightSceneBean().apply {
        this.code = code; id = code; sceneType = 3; parentRegionId = room; isPresetOrNot = preset
        actions = listOf(
            action("d1", "lightDevice", mapOf("switch_led" to true, "bright_value" to 800, "temp_value" to 300)),
            action("d2", "lightDevice", mapOf("switch_led" to true, "bright_value" to 800, "temp_value" to 0)),
        )
    }

    /**
     * Reads a scene back from the SDK cache as (entity, executor, properties) triples, so whole
     * action lists compare by value.
     */
    private fun actions(code: String) = sdk.getCachedLightSceneList(homeId).first { it.code == code }.actions
        .map { Triple(it.entityId, it.actionExecutor, it.executorProperty) }

    /**
     * Passes a done callback to run and waits up to 20 seconds for it; the test fails if the
     * callback never fires.
     */
    private fun await(run: (() -> Unit) -> Unit) {
        val latch = CountDownLatch(1)
        run { latch.countDown() }
        assertTrue(latch.await(20, TimeUnit.SECONDS))
    }

    @Test
    fun roomAndGroupChangesAdaptTheRoomsLightScenes() {
        val light = mapOf<String, Any>("switch_led" to true, "bright_value" to 10)
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = this@LightSceneAutoAdaptTest.homeId
            deviceList = arrayListOf(DeviceBean().apply { devId = "d3"; name = "Lamp"; dpCodes = light })
            groupList = arrayListOf(GroupBean().apply { id = 9302L; name = "Spots"; dpCodes = mapOf("switch_led" to true) })
        })
        PreferencesUtil.set("current_home_id", homeId)
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_switch", 0).edit()
            .putBoolean("is_support_auto_adapt_scene", true).commit()
        // s1 and s2 are in room 5, and s3 is in room 6; s2 is preset.
        listOf(scene("s1", "5"), scene("s2", "5", preset = true), scene("s3", "6")).forEach { sdk.updateLightScene(homeId, it, null) }
        val before = actions("s1")
        val api = serviceOf<AbsLightAutoAdaptSceneService>()!!

        // a room gains a lamp and a switch-only group: each takes the value most of the scene's lights set, in its own codes
        await { done -> api.autoAdaptRoom("5", listOf("d3", "9302", "x9"), homeId) { done() } }
        // d3's codes hold only switch_led and bright_value, so its action takes switch on and the
        // brightness 800 that both scene lights set, with no temp value.
        val lamp = Triple("d3", "lightDevice", mapOf<String, Any>("switch_led" to true, "bright_value" to 800))
        // The group id passed as "9302" becomes a lightGroup action with only switch_led; x9
        // matches nothing in the home and adds no action.
        val spots = Triple("9302", "lightGroup", mapOf<String, Any>("switch_led" to true))
        assertEquals(before + lamp + spots, actions("s1"))
        // s2 is preset and s3 is in room 6, so neither changes.
        assertEquals(before, actions("s2"))
        assertEquals(before, actions("s3"))

        // the group once created: adapted once; the same group again within 30 s is skipped
        sdk.updateLightScene(homeId, scene("s1", "5"), null)
        await { done -> api.autoAdaptGroup(5L, 9302L, listOf("d1", "d2")) { done() } }
        // d1 and d2 keep their own actions, and the spots action is appended after them.
        assertEquals(before + spots, actions("s1"))
        sdk.updateLightScene(homeId, scene("s1", "5"), null)
        await { done -> api.autoAdaptGroup(5L, 9302L, listOf("d1", "d2")) { done() } }
        assertEquals(before, actions("s1"))

        // a relation change of ten entities is refused and reported
        serviceOf<AbsRoomDeviceRelationChangeService>()!!.onRoomDeviceRelationChanged(homeId, 5L, (1..10).map { "e$it" }, emptyList())
        // The last recorded event carries the refusal's parameters.
        val report = (serviceOf<StatService>() as StatServiceStandIn).events.last().params
        // The report carries from 1, deviceCount 10 (the entities e1 to e10) and error code 3001.
        assertEquals(listOf(1, 10, 3001), listOf(report["from"], report["deviceCount"], report["error_code"]))
    }
}
