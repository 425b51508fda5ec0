package com.calverex.smart.advertisement.pid

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.calverex.smart.LauncherActivity
import com.calverex.smart.advertisement.api.pid.service.AbsPidAdvertiseService
import com.calverex.smart.advertisement.banner.BannerView
import com.calverex.smart.advertisement.pid.service.PidAdvertiseService
import com.calverex.smart.advertisement.pid.view.PidAdvertiseBannerView
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BannerIds
import unnamed.FakeCloud
import unnamed.PrivacyUtil2

@RunWith(RobolectricTestRunner::class)
class PidBannerCardTest {

    @Test
    fun cloudPidListShowsTheHomePidCardTurningPagesAndAClosedBannerStaysHidden() {
        PreferencesUtil.set(PrivacyUtil2.KEY_MARKETING_PUSH, true)
        val home = mapOf(
            "bannerCode" to "B1", "showLocation" to PidAdvertiseService.SHOW_HOME, "visibleState" to 1,
            "playInterval" to 3, "userCloseable" to true, "operatorTime" to 7,
            "banners" to listOf(mapOf("accessUrl" to "page1"), mapOf("accessUrl" to "page2")),
        )
        FakeCloud(mapOf(PidAdvertiseService.API_LIST to listOf(home))).use {
            val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            val service = serviceOf(AbsPidAdvertiseService::class)!!
            FakeCloud.await { service.getBannerList().size == 2 }
            val cards = serviceOf(AbsHomeAdvCardService::class)!!
            val card = HomeCardData.pidBanner("-1").apply { data = cards.getDataSource(92, 99)!!.queryContentData(this) }
            val action = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICardActionController::class.java)) { _, _, _ -> null } as ICardActionController
            val handler = cards.createViewControllerEx(9299, action, false, false)!!
            val container = FrameLayout(activity)
            activity.addContentView(container, ViewGroup.LayoutParams(1080, 1920))
            val cardView = handler.createAndAddChild(container, ViewGroup.LayoutParams(1080, ViewGroup.LayoutParams.WRAP_CONTENT))
            handler.bindView(0, cardView, card, null)
            shadowOf(Looper.getMainLooper()).idle()

            val view = cardView.findViewById<ViewGroup>(R.id.pid_banner_container).getChildAt(0) as PidAdvertiseBannerView
            val banner = view.findViewById<BannerView<*, *>>(BannerIds.banner)
            assertEquals(View.VISIBLE, view.visibility)
            assertEquals(2, banner.viewPager2.adapter!!.itemCount)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertEquals(1, banner.viewPager2.currentItem)

            view.findViewById<View>(BannerIds.closeButton).performClick()
            assertEquals(View.GONE, view.visibility)
            handler.bindView(0, cardView, card, null)
            assertEquals(View.GONE, view.visibility)
        }
    }
}
