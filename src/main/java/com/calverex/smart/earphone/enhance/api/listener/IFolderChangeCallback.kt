/*
 * Told of each change to the audio folders.
 */
package com.calverex.smart.earphone.enhance.api.listener

import com.calverex.smart.earphone.enhance.api.bean.FolderChangeEvent

interface IFolderChangeCallback {
    fun onFolderChange(event: FolderChangeEvent)
}
