/*
 * Robolectric tests of the rules AdvertisementService applies before handing out banner and dialog
 * ad views. Each test makes FakeCloud answer AdDataManager.API_LIST with ad maps, calls load, and
 * polls until the manager holds the entry it needs before asking the service for views. Views need
 * the marketing-consent preference. Dialogs are further held back until their start time, after
 * being shown their popTime number of times, and within the global interval read from the
 * "feature_switch" preferences. onLogout runs after each test so loaded ads do not carry over.
 */
package com.calverex.smart.advertisement

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.LauncherActivity
import com.calverex.smart.android.base.utils.PreferencesUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AdDataManager
import unnamed.FakeCloud
import unnamed.PrivacyUtil2

@RunWith(RobolectricTestRunner::class)
class AdvertisementServiceRulesTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own service.
     */
    private val service = AdvertisementService()

    @After
    fun signOut() = service.onLogout()

    @Test
    fun adViewsNeedConsentAndADialogItsWindowShowsOnceAndGoesWithLogout() {
        val context = Robolectric.buildActivity(Activity::class.java).setup().get()
        val now = System.currentTimeMillis()
        // Each dialog sits at position "p<id>", may pop once, and ends an hour from now.
        fun dialog(id: Int, start: Long) = mapOf(
            "id" to id, "position" to "p$id", "type" to "dialog", "popTime" to 1, "startTime" to start, "endTime" to now + 3_600_000,
        )
        // Dialog 1 started a minute ago; dialog 2 starts in ten minutes, so it is loaded but not
        // yet due.
        FakeCloud(mapOf(AdDataManager.API_LIST to listOf(dialog(1, now - 60_000), dialog(2, now + 600_000)))).use {
            AdDataManager.getInstance().load(null)
            // Both dialogs arrive in one answer, so p2 being present means the load has finished.
            FakeCloud.await { AdDataManager.getInstance().getDialogBean("p2") != null }
            // Without marketing consent, neither a dialog nor a banner is returned.
            assertNull(service.getADDialogView(context, "p1"))
            assertNull(service.getAdBannerView(context, "devList"))

            PreferencesUtil.set(PrivacyUtil2.KEY_MARKETING_PUSH, true)
            assertNotNull(service.getAdBannerView(context, "devList"))
            // Consent is given and p2 is loaded, but its start time is still ten minutes away.
            assertNull(service.getADDialogView(context, "p2"))
            service.getADDialogView(context, "p1")!!.show()
            // With popTime 1, one show uses up p1.
            assertNull(service.getADDialogView(context, "p1"))

            service.onLogout()
            // Logout drops the loaded dialog data.
            assertNull(AdDataManager.getInstance().getDialogBean("p2"))
        }
    }

    @Test
    fun aBannerTakenOffTheScreenIsNoLongerRefreshedWhenTheHomePageResumes() {
        PreferencesUtil.set(PrivacyUtil2.KEY_MARKETING_PUSH, true)
        val controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val banner = service.getAdBannerView(controller.get(), "devList")!!
        // Attached and then detached, so the banner is off screen before any ad loads.
        controller.get().findViewById<ViewGroup>(android.R.id.content).apply { addView(banner); removeView(banner) }
        val now = System.currentTimeMillis()
        val ad = mapOf("id" to 1, "position" to "devList", "type" to "banner", "title" to "Ad 1", "startTime" to now - 60_000, "endTime" to now + 3_600_000)
        FakeCloud(mapOf(AdDataManager.API_LIST to listOf(ad))).use {
            AdDataManager.getInstance().load(null)
            FakeCloud.await { AdDataManager.getInstance().getBannerList("devList") != null }
            // Pausing and resuming the home page is what would refresh banners; the detached one
            // stays GONE.
            controller.pause().resume()
            assertEquals(View.GONE, banner.visibility)
        }
    }

    @Test
    fun aShownDialogHoldsBackTheNextOneForTheGlobalInterval() {
        // The interval is stored as a string of hours: 2 here.
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_switch", 0).edit()
            .putString("marketing_popup_global_interval_hour", "2").commit()
        PreferencesUtil.set(PrivacyUtil2.KEY_MARKETING_PUSH, true)
        val context = Robolectric.buildActivity(Activity::class.java).setup().get()
        val now = System.currentTimeMillis()
        fun dialog(id: Int) = mapOf(
            "id" to id, "position" to "p$id", "type" to "dialog", "popTime" to 1, "startTime" to now - 60_000, "endTime" to now + 3_600_000,
        )
        FakeCloud(mapOf(AdDataManager.API_LIST to listOf(dialog(1), dialog(3)))).use {
            AdDataManager.getInstance().load(null)
            FakeCloud.await { AdDataManager.getInstance().getDialogBean("p3") != null }
            service.getADDialogView(context, "p1")!!.show()
            // p3 is due and never shown, yet within two hours of p1's show no dialog is handed
            // out.
            assertNull(service.getADDialogView(context, "p3"))
        }
    }
}
