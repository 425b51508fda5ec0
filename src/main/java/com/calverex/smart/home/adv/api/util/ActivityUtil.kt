/*
 * Screens opened for a result from the home page: the home page hands the result of the one
 * opened last to this callback.
 */
package com.calverex.smart.home.adv.api.util

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher

object ActivityUtil {
    @JvmStatic
    var onActivityResultCallback: ((Int, Int, Intent?) -> Unit)? = null

    /** Waits for the result of the screen opened last with a result callback. */
    private var pendingResult: ((ActivityResult?) -> Boolean)? = null

    @JvmStatic
    fun openActivityForResult(launcher: ActivityResultLauncher<Intent>?, intent: Intent) {
        launcher?.launch(intent)
    }

    /** Opens the screen through the launcher; its owner hands the result to dispatchResult. */
    @JvmStatic
    fun openActivityForResult(
        launcher: ActivityResultLauncher<Intent>?,
        intent: Intent,
        onResult: (ActivityResult?) -> Boolean
    ) {
        if (launcher == null) return
        pendingResult = onResult
        launcher.launch(intent)
    }

    /** Hands a launcher's result to the callback of the screen opened last; false when none waits. */
    @JvmStatic
    fun dispatchResult(result: ActivityResult?): Boolean {
        val callback = pendingResult ?: return false
        pendingResult = null
        return callback(result)
    }
}
