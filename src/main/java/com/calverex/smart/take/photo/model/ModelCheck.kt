/*
 * Checks a photo before the photo screen hands it on (the model check of the launch options): the
 * file must be a picture the phone can read. The answer comes on the main thread: null when the
 * photo passes, else the reason.
 */
package com.calverex.smart.take.photo.model

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper

object ModelCheck {
    @JvmStatic
    fun check(modelId: String?, path: String, callback: (String?) -> Unit) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        val error = if (bounds.outWidth > 0 && bounds.outHeight > 0) null else "not a picture"
        Handler(Looper.getMainLooper()).post { callback(error) }
    }
}
