/*
 * Checks the mini-app capsule rectangle once a mini-app screen is set up. The manager must already
 * hold a page loader for "u1". The rect, in dp, is 87 wide and 32 high, with its right edge at the
 * screen width minus the end margin and its top 6 dp below the status bar.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.more.GZLMiniAppBasicInfoActivity
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CapsuleGeometryTest {

    @Test
    fun miniAppScreenSetsUpTheCapsuleAndItsRectSitsAtTheTopEnd() {
        val page = Robolectric.buildActivity(GZLMiniAppBasicInfoActivity::class.java).setup().get()
        val manager = MiniAppCapsuleManager.getInstance()
        assertNotNull(manager.getPageLoader("u1"))

        val rect = manager.getCapsuleRect(page, false)
        val widthPx = page.resources.displayMetrics.widthPixels
        val density = page.resources.displayMetrics.density
        val endMarginPx = page.resources.getDimensionPixelSize(CapsuleDimens.capsuleEndMargin)
        val statusDp = DimensionConverter.convert(page, StatusBarUtil.getStatusBarHeight(page))
        // Example: a screen 1080 px wide with a 24 px margin at density 3 gives round(1056 / 3) =
        // 352, so right is 352 and left is 265.
        assertEquals(Math.round((widthPx - endMarginPx) / density), rect.right)
        assertEquals(87, rect.width)
        assertEquals(32, rect.height)
        assertEquals(6 + statusDp, rect.top)
        assertEquals(rect.right - 87, rect.left)
    }
}
