/*
 * Privacy-permission cell for WRITE_EXTERNAL_STORAGE. It gives the PermissionCell base a photo tip
 * and a storage description string, and reports itself unsupported on newer Android releases.
 */
package com.calverex.smart.privacy.setting.cell

import android.Manifest
import android.content.Context
import android.os.Build
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.privacy.setting.cell.base.PermissionCell
import unnamed.StringResources

@ArcherCell
class WriteExternalStoragePermissionCell :
    PermissionCell(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
    override suspend fun isSupported(): Boolean {
        // Supported only up to API level 29 (Q); on API 30 and above isSupported returns false and
        // the cell is not shown.
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            true
        } else {
            false
        }
    }

    override fun getTipsText(context: Context): String {
        return context.getString(StringResources.privacy_permission_photo_tips)
    }

    override fun getDescriptionText(context: Context): String {
        return context.getString(StringResources.privacy_permission_access_storage)
    }
}
