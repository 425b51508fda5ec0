/*
 * The home page's pop-up that asks for the permissions the home's Bluetooth and mesh devices
 * need: "Allow" requests the missing ones; the next pop-up follows once this one is closed.
 */
package unnamed

import android.Manifest
import android.app.AlertDialog
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.R
import com.calverex.smart.home.IPopView

class MeshPermissionPopView(private val activity: FragmentActivity) : IPopView {

    override fun show(onDismiss: Runnable) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.mesh_permission_title)
            .setMessage(R.string.mesh_permission_message)
            .setPositiveButton(R.string.mesh_permission_allow) { _, _ ->
                ActivityCompat.requestPermissions(activity, missingPermissions(), REQUEST_CODE)
            }
            .setNegativeButton(R.string.cancel, null)
            .setOnDismissListener { onDismiss.run() }
            .show()
    }

    private fun missingPermissions(): Array<String> {
        val wanted = mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            wanted += listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        }
        return wanted.filter { activity.checkSelfPermission(it) != android.content.pm.PackageManager.PERMISSION_GRANTED }
            .toTypedArray()
    }

    private companion object {
        const val REQUEST_CODE = 0x6d65
    }
}
