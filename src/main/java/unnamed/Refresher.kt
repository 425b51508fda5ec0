/*
 * The home page's refresh hub. Screens that changed cards, rooms or scenes ask it to refresh the
 * home page; it asks over the event bus (HomeRefreshEvent), after a delay, and not while paused
 * (for example while an edit page closes). It also passes the edit list's scrolling on.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.calverex.smart.home.adv.api.event.HomeRecyclerViewScrollEvent
import com.calverex.smart.home.adv.api.event.HomeRefreshEvent
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.sdk.ThingSdk

object Refresher {
    private val main = Handler(Looper.getMainLooper())
    private var pausedUntil = 0L

    /** Ignores refreshes for the next millis. */
    @JvmStatic
    fun pause(millis: Long) {
        pausedUntil = SystemClock.uptimeMillis() + millis
    }

    /** Asks the home page to load its cards again after delay millis. */
    @JvmStatic
    fun refresh(delay: Long) {
        main.postDelayed({
            if (SystemClock.uptimeMillis() >= pausedUntil) {
                ThingSdk.getEventBus().post(HomeRefreshEvent())
            }
        }, delay)
    }

    @JvmStatic
    fun refreshDelay(delay: Long) = refresh(delay)

    /** Shows these cards on the home page. */
    @JvmStatic
    fun updateCards(cards: List<HomeCardData>) {
        ThingSdk.getEventBus().post(HomeRefreshEvent(ArrayList(cards)))
    }

    @JvmStatic
    fun notifySceneRefresh() = refresh(0L)

    @JvmStatic
    fun notifyRoomRefresh() = refresh(0L)

    @JvmStatic
    fun dispatchScroll(dx: Int, dy: Int) {
        ThingSdk.getEventBus().post(HomeRecyclerViewScrollEvent(dx, dy))
    }
}
