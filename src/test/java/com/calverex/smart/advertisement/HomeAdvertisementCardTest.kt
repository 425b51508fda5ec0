/*
 * Runs the launcher in Robolectric against FakeCloud to test the home banner ad card from cloud
 * list to screen. A fake signed-in user and the marketing push preference are set first. The cloud
 * ad list then fills AdDataManager, and its devList banners reach the card through the home card
 * service's data source and view controller. The test swaps the cloud reply, preloads and resumes
 * to see the pages refresh, then closes the banner and checks that it stays hidden after the next
 * resume.
 */
package com.calverex.smart.advertisement

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.calverex.smart.LauncherActivity
import com.calverex.smart.advertisement.api.AbsAdvertisementService
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.user.api.IBaseUser
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.data.HomeDiyAdvertisementBean
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AdDataManager
import unnamed.AdType
import unnamed.BannerAdView
import unnamed.FakeCloud
import unnamed.PrivacyUtil2
import unnamed.ServiceLocator

@RunWith(RobolectricTestRunner::class)
class HomeAdvertisementCardTest {
    /**
     * A signed-in user with uid u1, registered in the service locator only while the test runs.
     */
    private val user = object : IBaseUser {
        override fun isLogin() = true
        override fun getUid() = "u1"
        override fun phoneCode() = "1"
    }

    /**
     * Runs after each test: logs the ad service out and registers a provider returning null, so no
     * later test inherits the signed-in user.
     */
    @After
    fun signOut() {
        serviceOf(AbsAdvertisementService::class)?.onLogout()
        ServiceLocator.register(IBaseUser::class.java) { null }
    }

    @Test
    fun cloudAdListShowsTheHomeBannerCardPagesAndAClosedBannerStaysAwayOnRefresh() {
        ServiceLocator.register(IBaseUser::class.java) { user }
        PreferencesUtil.set(PrivacyUtil2.KEY_MARKETING_PUSH, true)
        val now = System.currentTimeMillis()
        // Builds one cloud ad entry valid from a minute ago to an hour ahead unless another end is
        // given; the position defaults to devList.
        fun ad(id: Int, position: String = "devList", end: Long = now + 3_600_000) = mapOf(
            "id" to id, "position" to position, "type" to "banner", "title" to "Ad $id",
            "startTime" to now - 60_000, "endTime" to end,
        )
        // Of these four ads only 1 and 2 are expected as pages: ad 3 targets another position and
        // ad 4's endTime is one millisecond before now.
        val replies = mutableMapOf<String, Any?>(AdDataManager.API_LIST to listOf(ad(1), ad(2), ad(3, "ty_user_center"), ad(4, end = now - 1)))
        // replies stays mutable because its list entry is replaced before the later preload.
        FakeCloud(replies).use {
            val controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
            val activity = controller.get()
            val cards = serviceOf(AbsHomeAdvCardService::class)!!
            // the home page's banner card kind: its data source follows the home fragment and loads the ad list
            val source = cards.getDataSource(95, 99)!!
            FakeCloud.await { AdDataManager.getInstance().getBannerList("devList") != null }
            assertEquals(AdType.ADMOB, (source.queryContentData(HomeCardData.banner()) as HomeDiyAdvertisementBean).adType)
            // A proxy that answers every ICardActionController call with null, enough for a card
            // that needs no host action here.
            val action = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICardActionController::class.java)) { _, _, _ -> null } as ICardActionController
            val handler = cards.createViewControllerEx(9599, action, false, false)!!
            val container = FrameLayout(activity)
            activity.addContentView(container, ViewGroup.LayoutParams(1080, 1920))
            val card = handler.createAndAddChild(container, ViewGroup.LayoutParams(1080, ViewGroup.LayoutParams.WRAP_CONTENT))
            handler.bindView(0, card, HomeCardData.banner().apply { data = source.queryContentData(this) }, null)
            // The banner fills asynchronously after binding, so this polls until the slot and the
            // banner are both visible.
            FakeCloud.await { card.findViewById<ViewGroup>(R.id.ad_slot_container).visibleBanner() != null }
            val banner = card.findViewById<ViewGroup>(R.id.ad_slot_container).visibleBanner()!!
            assertEquals(2, (banner.getChildAt(0) as ViewPager2).adapter!!.itemCount)

            // a new list from the cloud shows when a home fragment resumes
            replies[AdDataManager.API_LIST] = listOf(ad(1), ad(2), ad(5))
            // Preloading fetches ads 1, 2 and 5, all valid devList ads, so the wait is for three
            // entries; pause and resume then make the shown card pick them up.
            serviceOf(AbsAdvertisementService::class)!!.preloadAd(activity, "devList")
            FakeCloud.await { AdDataManager.getInstance().getBannerList("devList")?.size == 3 }
            controller.pause().resume()
            assertEquals(3, (banner.getChildAt(0) as ViewPager2).adapter!!.itemCount)

            val slot = banner.parent as ViewGroup
            // The banner's second child acts as its close control: clicking it hides the whole
            // slot and stores a close time under the position name joined to close_banner_time.
            banner.getChildAt(1).performClick()
            assertEquals(View.GONE, slot.visibility)
            assertTrue(PreferencesUtil.getLong("devListclose_banner_time", 0L) > now)
            controller.pause().resume()
            assertEquals(View.GONE, banner.visibility)
        }
    }

    /**
     * Returns the BannerAdView that is the first child of the container's first child, or null
     * unless that slot and the banner are both VISIBLE, so the waits above poll until the banner
     * really shows.
     */
    private fun ViewGroup.visibleBanner(): BannerAdView? {
        val slot = getChildAt(0) as? ViewGroup ?: return null
        return (slot.getChildAt(0) as? BannerAdView)?.takeIf { slot.visibility == View.VISIBLE && it.visibility == View.VISIBLE }
    }
}
