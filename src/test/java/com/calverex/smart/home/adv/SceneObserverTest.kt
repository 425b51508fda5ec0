/*
 * Checks that a SceneObserver added to an activity's lifecycle passes scene messages dispatched
 * through MqttListenerRegistry to its change, add and sort callbacks, and that it stops receiving
 * them once the activity is destroyed. Each callback appends a tagged string, so one assertion
 * checks both the order and the count of deliveries.
 */
package com.calverex.smart.home.adv

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.MqttListenerRegistry
import unnamed.MqttMessage

@RunWith(RobolectricTestRunner::class)
class SceneObserverTest {

    @Test
    fun sceneMessagesReachTheirCallbacksWhileTheOwnerLives() {
        val events = mutableListOf<String>()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.get().lifecycle.addObserver(
            SceneObserver({ events += "change:$it" }, { events += "add:$it" }, { events += "sort:$it" }),
        )
        MqttListenerRegistry.dispatch(MqttMessage(0, """{"type":"add-simple","ruleId":"r1"}"""))
        MqttListenerRegistry.dispatch(MqttMessage(0, """{"type":"update-simple","ruleId":"r2"}"""))
        MqttListenerRegistry.dispatch(MqttMessage(0, """{"type":"delete-simple","ruleId":"r3"}"""))
        // A type other than add, update or delete reaches no callback, so no r4 entry is expected.
        MqttListenerRegistry.dispatch(MqttMessage(0, """{"type":"other","ruleId":"r4"}"""))
        // A message without a ruleId is dropped as well; the expected list has only one add entry.
        MqttListenerRegistry.dispatch(MqttMessage(0, """{"type":"add-simple"}"""))
        controller.destroy()
        // This message is sent after destroy, so r5 must not appear.
        MqttListenerRegistry.dispatch(MqttMessage(0, """{"type":"add-simple","ruleId":"r5"}"""))

        // Update and delete both go to the change callback, and the sort callback never fires for
        // these messages.
        assertEquals(listOf("add:r1", "change:r2", "change:r3"), events)
    }
}
