/*
 * Picks a picture from the phone's gallery for the photo screen and keeps photos in a folder of
 * the app's cache: open starts the system picker (request 272), resolvePath turns its answer into
 * a file path (a content picture is copied into the folder).
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import java.io.File

object GalleryPicker {
    const val REQUEST_PICK_IMAGE = 272

    @JvmStatic
    fun tempDirectory(context: Context, directory: String): File =
        File(context.cacheDir, directory).apply { mkdirs() }

    @JvmStatic
    fun open(activity: Activity) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*")
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE)
    }

    @JvmStatic
    fun resolvePath(context: Context, data: Intent?, directory: String): String? {
        val uri = data?.data ?: return null
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        return try {
            val target = File(tempDirectory(context, directory), "picked_${System.currentTimeMillis()}.jpg")
            context.contentResolver.openInputStream(uri)?.use { input ->
                target.outputStream().use { input.copyTo(it) }
            } ?: return null
            target.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
