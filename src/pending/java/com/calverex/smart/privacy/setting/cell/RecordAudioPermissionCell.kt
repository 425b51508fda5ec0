/*
 * Privacy-permission cell for RECORD_AUDIO. The PermissionCell base receives the permission array,
 * and these overrides supply the audio tip and description strings shown with it.
 */
package com.calverex.smart.privacy.setting.cell

import android.Manifest
import android.content.Context
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.privacy.setting.cell.base.PermissionCell
import unnamed.StringResources

@ArcherCell
class RecordAudioPermissionCell : PermissionCell(arrayOf(Manifest.permission.RECORD_AUDIO)) {
    override fun getTipsText(context: Context): String {
        return context.getString(StringResources.privacy_permission_audio_tips)
    }

    override fun getDescriptionText(context: Context): String {
        return context.getString(StringResources.privacy_permission_audio)
    }
}
