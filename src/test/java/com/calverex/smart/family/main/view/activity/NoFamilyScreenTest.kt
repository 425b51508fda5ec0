/*
 * Seeds three homes into the SDK data cache and opens NoFamilyActivity through Router2 to check
 * what it does at start-up: a toast that the user has no home, then invitation dialogs shown one
 * after another. It then posts FamilyFinishEvent on the SDK event bus and expects the screen to
 * finish.
 */
package com.calverex.smart.family.main.view.activity

import android.app.AlertDialog
import android.os.Looper
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.ThingSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import unnamed.FamilyFinishEvent
import unnamed.Router2

@RunWith(RobolectricTestRunner::class)
class NoFamilyScreenTest {

    /**
     * Puts a home with the given id, name and status into the cached home data.
     */
    private fun home(id: Long, name: String, status: Int) =
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = id; this.name = name; homeStatus = status })

    private fun shownInvitation() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    @Test
    fun invitationsAreShownOneAtATimeAndAFinishedFamilyClosesTheScreen() {
        home(9101, "Beach house", 1)
        // Only the two homes with status 1 produce invitations below; this one, with status 2, is
        // skipped between them.
        home(9102, "Town flat", 2)
        home(9103, "Cabin", 1)
        val app = RuntimeEnvironment.getApplication()
        Router2.open(Router2.buildRoute(app, "NoFamilyActivity"))
        val screen = Robolectric.buildActivity(NoFamilyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Idling lets posted start-up work run, so the toast and the first dialog exist before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("You have no home yet", ShadowToast.getTextOfLatestToast())
        assertEquals("Beach house invited you to join it", shownInvitation())
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling after the accept click lets the next invitation dialog be shown.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Cabin invited you to join it", shownInvitation())

        assertFalse(screen.isFinishing)
        ThingSdk.getEventBus().post(FamilyFinishEvent())
        // The screen is finishing right after post returns, so the event is delivered
        // synchronously here.
        assertTrue(screen.isFinishing)
    }
}
