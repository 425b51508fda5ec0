/*
 * Screens opened for a result from the home page: the home page hands the result of the one
 * opened last to this callback.
 */
package com.calverex.smart.home.adv.api.util

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

object ActivityUtil {
    @JvmStatic
    var onActivityResultCallback: ((Int, Int, Intent?) -> Unit)? = null

    @JvmStatic
    fun openActivityForResult(launcher: ActivityResultLauncher<Intent>?, intent: Intent) {
        launcher?.launch(intent)
    }
}
