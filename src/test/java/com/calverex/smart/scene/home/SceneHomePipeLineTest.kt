/*
 * Saves, disables and renames one scene through SceneSdk, draining the main looper after each
 * step. Each time it checks that SceneHomePipeLine.sceneList holds that scene once, with the
 * expected name and enabled flag. It then calls SceneChangeCancelHandler directly and checks the
 * error line it logs.
 */
package com.calverex.smart.scene.home

import android.os.Looper
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.home.SceneChangeV1
import com.calverex.smart.scene.sdk.SceneSdk
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The start pipeline follows the scene SDK's changes into the scene list; a failed flow logs one error. */
@RunWith(RobolectricTestRunner::class)
class SceneHomePipeLineTest {

    /**
     * Returns name-and-enabled pairs for every entry with this id, so a duplicate entry would
     * break the single-element assertions.
     */
    private fun shown(id: String) = SceneHomePipeLine.sceneList.value.filter { it.id == id }.map { it.name to it.isEnabled }

    @Test
    fun sceneChangesReachTheSceneList() {
        // Falls back to home 0 when there is no family service.
        val homeId = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L
        val main = shadowOf(Looper.getMainLooper())
        // Runs pending main-looper work before the scene is saved.
        main.idle()
        // A nanoTime suffix gives an id that no other scene in the list shares, so shown sees only
        // this scene.
        val id = "scene-${System.nanoTime()}"
        // A new scene is enabled by default, giving "Away" to true.
        SceneSdk.saveScene(homeId, NormalScene().also { it.id = id; it.name = "Away" })
        main.idle()
        assertEquals(listOf("Away" to true), shown(id))
        // Disabling changes only the flag; the name stays "Away".
        SceneSdk.enableScene(id, false)
        main.idle()
        assertEquals(listOf("Away" to false), shown(id))
        // Saving the same id again replaces the entry instead of adding one: one pair, with the
        // new name and false.
        SceneSdk.saveScene(homeId, NormalScene().also { it.id = id; it.name = "Back"; it.isEnabled = false })
        main.idle()
        assertEquals(listOf("Back" to false), shown(id))

        // Clears the log so the assertion sees only the handler's output.
        ShadowLog.clear()
        // Calls the handler as a function with an empty collector and an IOException.
        runBlocking { SceneChangeCancelHandler()(FlowCollector<SceneChangeV1> {}, IOException("timeout")) }
        // Exactly one ERROR line under this tag, ending in the exception's toString.
        assertEquals(
            listOf("SceneChangeFlow cancelled: java.io.IOException: timeout"),
            ShadowLog.getLogsForTag("SceneHomePipeLineOnCreate").filter { it.type == android.util.Log.ERROR }.map { it.msg }
        )
    }
}
