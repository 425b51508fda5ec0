/*
 * Builds the keyboard plugin on the application context before any activity exists. It then starts
 * an activity, forces a layout that leaves a gap below the visible frame, and checks the events
 * sent to the PluginContext event listener.
 */
package com.calverex.smart.plugin.tunikeyboardmanager

import android.app.Activity
import android.view.View
import com.calverex.smart.plugin.tunikeyboardmanager.bean.BeanRes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.PluginContext

@RunWith(RobolectricTestRunner::class)
class TUNIKeyboardManagerTest {

    @Test
    fun layoutPassOfTheStartedActivityReportsTheKeyboard() {
        val app = RuntimeEnvironment.getApplication()
        val events = mutableListOf<Pair<String, Any?>>()
        // The listener records each event as a name-to-data pair in arrival order, so order can be
        // asserted.
        val context = PluginContext(app, "app1").apply { setEventListener { name, data -> events += name to data } }
        val keyboard = TUNIKeyboardManager(context)
        // The activity is created and started only after the manager exists, so the manager has to
        // find this activity itself; its context is the application.
        val activity = Robolectric.buildActivity(Activity::class.java).create().start().get()

        // Not attached, the visible frame is the display; a decor twice as tall leaves a keyboard gap.
        val displayHeight = app.resources.displayMetrics.heightPixels
        activity.window.decorView.layout(0, 0, 100, displayHeight * 2)
        val content = activity.findViewById<View>(android.R.id.content)
        // Fires the global-layout callbacks by hand instead of waiting for a real layout pass.
        content.viewTreeObserver.dispatchOnGlobalLayout()
        // Exactly two events, with the height change first and will-show second.
        assertEquals(listOf("TUNIKeyboardManager.onKeyboardHeightChange", "TUNIKeyboardManager.onKeyboardWillShow"), events.map { it.first })
        // The will-show payload is a BeanRes whose height is more than 50 pixels.
        assertTrue((events[1].second as BeanRes).height > 50)
        // Tears the manager down at the end of the test.
        keyboard.onContainerDestroy()
    }
}
