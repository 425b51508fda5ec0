/*
 * Tests the home PID banner card two ways. The first test sends a cloud PID config with two pages
 * through FakeCloud and waits for AbsPidAdvertiseService to hold both. It then binds the card
 * through the home card service and checks visibility, page count, paging after the play interval,
 * and that a user close survives rebinding. The second gives a directly built banner view one page
 * whose image is a local PNG and checks that Glide, run inline, puts a bitmap in the page.
 */
package com.calverex.smart.advertisement.pid

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.executor.DirectGlideExecutor
import com.calverex.smart.LauncherActivity
import com.calverex.smart.advertisement.api.pid.bean.PidAdvertiseConfig
import com.calverex.smart.advertisement.api.pid.bean.PidBannerInfo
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
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BannerIds
import unnamed.BannerViewHolder
import unnamed.FakeCloud
import unnamed.PrivacyUtil2

@RunWith(RobolectricTestRunner::class)
class PidBannerCardTest {

    @Test
    fun cloudPidListShowsTheHomePidCardTurningPagesAndAClosedBannerStaysHidden() {
        PreferencesUtil.set(PrivacyUtil2.KEY_MARKETING_PUSH, true)
        // A home-placed config marked visible and user closeable with two pages and a play
        // interval of 3; the test later advances the clock 3 seconds and expects the second page.
        val home = mapOf(
            "bannerCode" to "B1", "showLocation" to PidAdvertiseService.SHOW_HOME, "visibleState" to 1,
            "playInterval" to 3, "userCloseable" to true, "operatorTime" to 7,
            "banners" to listOf(mapOf("accessUrl" to "page1"), mapOf("accessUrl" to "page2")),
        )
        FakeCloud(mapOf(PidAdvertiseService.API_LIST to listOf(home))).use {
            val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            val service = serviceOf(AbsPidAdvertiseService::class)!!
            // The service loads the config asynchronously; the wait ends once both pages are
            // known.
            FakeCloud.await { service.getBannerList().size == 2 }
            val cards = serviceOf(AbsHomeAdvCardService::class)!!
            // Card data comes from the home card service's data source, as the home page would
            // receive it.
            val card = HomeCardData.pidBanner("-1").apply { data = cards.getDataSource(92, 99)!!.queryContentData(this) }
            val action = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICardActionController::class.java)) { _, _, _ -> null } as ICardActionController
            val handler = cards.createViewControllerEx(9299, action, false, false)!!
            val container = FrameLayout(activity)
            activity.addContentView(container, ViewGroup.LayoutParams(1080, 1920))
            val cardView = handler.createAndAddChild(container, ViewGroup.LayoutParams(1080, ViewGroup.LayoutParams.WRAP_CONTENT))
            handler.bindView(0, cardView, card, null)
            // Runs the posted work that builds and fills the banner view before anything is
            // inspected.
            shadowOf(Looper.getMainLooper()).idle()

            val view = cardView.findViewById<ViewGroup>(R.id.pid_banner_container).getChildAt(0) as PidAdvertiseBannerView
            val banner = view.findViewById<BannerView<*, *>>(BannerIds.banner)
            assertEquals(View.VISIBLE, view.visibility)
            assertEquals(2, banner.viewPager2.adapter!!.itemCount)
            // Advancing the main looper by the 3-second play interval moves the pager from page 0
            // to page 1.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertEquals(1, banner.viewPager2.currentItem)

            view.findViewById<View>(BannerIds.closeButton).performClick()
            assertEquals(View.GONE, view.visibility)
            // Binding the same card data again must not bring a closed banner back.
            handler.bindView(0, cardView, card, null)
            assertEquals(View.GONE, view.visibility)
        }
    }

    @Test
    fun eachBannerPageShowsItsImage() {
        PreferencesUtil.set(PrivacyUtil2.KEY_MARKETING_PUSH, true)
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "banner.png")
        // A 6 by 4 PNG written to the cache directory serves as the page image, so no network is
        // involved.
        file.outputStream().use { Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val direct = DirectGlideExecutor.create()
        // Running Glide's source, disk-cache and animation work on the calling thread lets one
        // idle of the main looper finish the load.
        Glide.init(app, GlideBuilder().setSourceExecutor(direct).setDiskCacheExecutor(direct).setAnimationExecutor(direct))
        try {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val view = serviceOf(AbsPidAdvertiseService::class)!!.createBannerView(activity) as PidAdvertiseBannerView
            activity.setContentView(view, ViewGroup.LayoutParams(1080, 600))
            // A visible home config with code B2; the other arguments are null apart from one
            // false flag.
            val config = PidAdvertiseConfig("B2", null, PidAdvertiseService.SHOW_HOME, 1, null, null, null, null, false, null)
            view.onPidAdvertiseData(listOf(PidBannerInfo("page1", file.path)), config)
            shadowOf(Looper.getMainLooper()).idle()

            // ViewPager2 keeps its pages in a RecyclerView as its first child, so the page holder
            // is looked up there by adapter position.
            val pages = view.findViewById<BannerView<*, *>>(BannerIds.banner).viewPager2.getChildAt(0) as RecyclerView
            val page = pages.findViewHolderForAdapterPosition(0) as BannerViewHolder
            // the page's image came through Glide (cropped to the page)
            assertTrue(page.imageView!!.drawable is BitmapDrawable)
        } finally {
            // Tearing Glide down drops the inline executors so later tests build a fresh Glide.
            Glide.tearDown()
        }
    }
}
