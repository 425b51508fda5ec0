/*
 * Opens a URL by first bringing the app's launch activity forward, then on the main thread waiting
 * 250 ms and checking for a foreground activity, re-checking every 200 ms up to eight more times
 * before giving up. route returns true once a non-blank URL is scheduled, even when the launch
 * itself fails, since launchApp's result is not used.
 */
package unnamed

import android.content.Intent
import android.os.Handler
import android.os.Looper

import com.calverex.smart.android.common.utils.L

object LinkRouter {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun route(url: String?): Boolean {
        // Null or blank input returns false and schedules nothing.
        val target = url?.takeIf { it.isNotBlank() } ?: return false
        launchApp()
        mainHandler.postDelayed({ routeDeferred(target) }, ROUTE_PENDING_DELAY)
        return true
    }

    private fun launchApp(): Boolean {
        val context = ServiceLocator.getApplicationContext()
        if (context == null) {
            return false
        }

        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (launchIntent == null) {
            return false
        }

        // NEW_TASK is required because the activity is started from an application context, not an
        // activity.
        launchIntent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED,
        )

        // A failing startActivity is logged and turned into false instead of propagating.
        val isStarted = runCatching {
            context.startActivity(launchIntent)
            true
        }.getOrElse { throwable ->
            L.e("AdornLinkRouter", "launch app failed: ${throwable.message}")
            false
        }

        return isStarted
    }

    private fun routeDeferred(url: String) {
        routeWhenForeground(url, ROUTE_RETRY_COUNT)
    }

    // Routes once an activity is in the foreground, polling again until the retries run out.
    private fun routeWhenForeground(url: String, retryCount: Int) {
        val activity = ActivityTracker.getTopActivity()
        if (activity != null) {
            ResourceUtil.openUrl(activity, url)
            L.i("AdornLinkRouter", "route after foreground: $url")
            return
        }

        // Starting at 8, checks run with counts 8 down to 0, nine in all; worst case gives up
        // after 250 + 8 × 200 = 1850 ms.
        if (retryCount > 0) {
            mainHandler.postDelayed({ retryRoute(url, retryCount) }, ROUTE_RETRY_DELAY)
            return
        }

        L.e("AdornLinkRouter", "no fore activity after retries, skip route: $url")
    }

    private fun retryRoute(url: String, retryCount: Int) {
        routeWhenForeground(url, retryCount - 1)
    }

    private const val ROUTE_PENDING_DELAY = 250L
    private const val ROUTE_RETRY_DELAY = 200L

    private const val ROUTE_RETRY_COUNT = 8
}
