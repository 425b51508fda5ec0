/*
 * Opens the camera, or a chooser of camera and gallery, for an activity and hands back the picked
 * image's uri (null when the user cancels). The result launchers are registered when the manager
 * is built, so it must be built before the activity starts, as in onCreate.
 */
package com.calverex.smart.light.album

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

class AlbumSelectManager(activity: ComponentActivity) {

    fun interface CallBack {
        fun onSelected(uri: Uri?)
    }

    private var callBack: CallBack? = null

    private val launcher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val pending = callBack
        callBack = null
        pending?.onSelected(result.data?.data)
    }

    fun openCamera(callBack: CallBack) {
        this.callBack = callBack
        launcher.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE))
    }

    fun openCameraOrGallery(callBack: CallBack) {
        this.callBack = callBack
        val gallery = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        launcher.launch(Intent.createChooser(gallery, null)
            .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(Intent(MediaStore.ACTION_IMAGE_CAPTURE))))
    }
}
