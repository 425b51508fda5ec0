/*
 * Relays this fragment's activity results to a single replaceable callback.
 */
package com.calverex.smart.album.utils

import android.content.Intent
import androidx.fragment.app.Fragment

class PermissionFragment : Fragment() {

    private var resultCallback: ((requestCode: Int, resultCode: Int) -> Unit)? = null

    fun setResultCallback(callback: ((requestCode: Int, resultCode: Int) -> Unit)?) {
        resultCallback = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The returned Intent is dropped, and with no callback set the result is ignored.
        resultCallback?.invoke(requestCode, resultCode)
    }
}
