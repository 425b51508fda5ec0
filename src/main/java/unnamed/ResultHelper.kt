/*
 * Starts and finishes screens for the photo screen; the transition kind (an int) and the flag that
 * also closes the caller come from the callers.
 */
package unnamed

import android.app.Activity
import android.content.Intent

object ResultHelper {
    @JvmStatic
    fun finish(activity: Activity, transition: Int) {
        activity.finish()
    }

    @JvmStatic
    fun startActivityForResult(activity: Activity, intent: Intent, requestCode: Int, transition: Int, finishCaller: Boolean) {
        activity.startActivityForResult(intent, requestCode)
        if (finishCaller) activity.finish()
    }

    @JvmStatic
    fun startActivity(activity: Activity, intent: Intent, transition: Int, finishCaller: Boolean) {
        activity.startActivity(intent)
        if (finishCaller) activity.finish()
    }
}
