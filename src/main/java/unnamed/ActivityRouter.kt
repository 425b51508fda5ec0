/*
 * Screen transitions of the mini-app pages: a page that closes slides out to the right while the
 * one below slides back in.
 */
package unnamed

import android.app.Activity

class ActivityRouter {
    companion object {
        @JvmStatic
        fun overrideExitAnimation(activity: Activity) {
            @Suppress("DEPRECATION")
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        }
    }
}
