/*
 * Checks that the card kinds held by AbsHomeAdvCardService follow the lifetime of home pages.
 * While a LauncherActivity lives, an unknown kind and style returns the same HomeEmptyDataSource
 * on each call, and an unknown view kind still gets a controller. Destroying a second launcher
 * leaves the kinds in place. Destroying the first clears them, after which the unknown kind gives
 * null.
 */
package com.calverex.smart.home.adv.service

import com.calverex.smart.LauncherActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.card.HomeEmptyDataSource
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeAdvCardServiceTest {

    @Test
    fun homePagesRegisterCardKindsWhileOneLives() {
        val service = serviceOf(AbsHomeAdvCardService::class)!!
        val controller = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICardActionController::class.java)) { _, _, _ -> null } as ICardActionController
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup()

        val source = service.getDataSource(99, 99)
        assertTrue(source is HomeEmptyDataSource)
        assertSame(source, service.getDataSource(99, 99))
        assertNotNull(service.createViewControllerEx(9999, controller, false, false))
        // Kind 7, style 1 has no data source, even while the launcher lives.
        assertNull(service.getDataSource(7, 1))

        // a second home page (the card edit page) ending keeps the kinds for the first
        val second = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        // The second launcher is taken through the full pause, stop and destroy sequence before
        // the kinds are checked again.
        second.pause().stop().destroy()
        assertSame(source, service.getDataSource(99, 99))
        launcher.pause().stop().destroy()
        assertNull(service.getDataSource(99, 99))
    }
}
