/*
 * Abstract ServiceHandle contract whose subclasses pick images or media from a Context with
 * string-keyed options, reporting outcomes to the passed ImagePickerCallback.
 */
package com.calverex.smart.gallerypick.api

import android.content.Context
import com.calverex.smart.gallerypick.callback.ImagePickerCallback
import java.util.HashMap
import unnamed.ServiceHandle

abstract class AbsImagePickerService : ServiceHandle() {
    abstract fun pickImages(
        context: Context,
        options: HashMap<String, Any>,
        imagePickerCallback: ImagePickerCallback
    )

    abstract fun pickMedia(
        context: Context,
        options: HashMap<String, Any>,
        imagePickerCallback: ImagePickerCallback
    )

    /**
     * Takes only a Context, with no options or callback to report through.
     */
    abstract fun clearSelection(context: Context)
}
