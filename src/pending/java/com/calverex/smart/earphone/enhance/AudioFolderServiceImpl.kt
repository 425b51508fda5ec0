/*
 * Exposes record and folder operations as a service that holds no state of its own. Each write
 * call passes its arguments to AudioFolderWriteManager along with a FolderWriteCallback wrapping
 * the caller's IAudioFolderCallBack, so the result returns to the caller through that wrapper.
 * Folder-change callbacks are passed straight to FolderUpdateManager to be registered or removed.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.android.network.Business
import com.calverex.smart.earphone.enhance.api.AbsAudioFolderService
import com.calverex.smart.earphone.enhance.api.bean.FolderWriteResult
import com.calverex.smart.earphone.enhance.api.listener.IAudioFolderCallBack
import com.calverex.smart.earphone.enhance.api.listener.IFolderChangeCallback
import com.calverex.smart.thingmodule_annotation.ThingService
import unnamed.AudioFolderWriteManager
import unnamed.FolderUpdateManager

/**
 * 录音文件夹服务实现类。
 * 委托 FolderUpdateManager / AudioFolderWriteManager 完成实际工作。
 */
@ThingService
class AudioFolderServiceImpl : AbsAudioFolderService() {

    companion object

    /**
     * The same callback object is passed on unchanged, so the caller must keep the instance it
     * registered and later pass it to unregisterFolderChangeCallback.
     */
    override fun registerFolderChangeCallback(callback: IFolderChangeCallback) {
        FolderUpdateManager.registerCallback(callback)
    }

    override fun unregisterFolderChangeCallback(callback: IFolderChangeCallback) {
        FolderUpdateManager.unregisterCallback(callback)
    }

    /**
     * targetFolderId may be null and is passed on as is, so moveRecords alone decides what a null
     * target means.
     */
    override fun moveRecordsToFolder(recordIds: List<String>, targetFolderId: String?, callback: IAudioFolderCallBack) {
        AudioFolderWriteManager.moveRecords(recordIds, targetFolderId, createWriteListener(callback))
    }

    override fun deleteRecords(recordIds: List<String>, callback: IAudioFolderCallBack) {
        AudioFolderWriteManager.deleteRecords(recordIds, createWriteListener(callback))
    }

    override fun createFolder(folderName: String, callback: IAudioFolderCallBack) {
        AudioFolderWriteManager.createFolder(folderName, createWriteListener(callback))
    }

    override fun deleteFolder(folderId: String, callback: IAudioFolderCallBack) {
        AudioFolderWriteManager.deleteFolder(folderId, createWriteListener(callback))
    }

    override fun renameFolder(folderId: String, newName: String, callback: IAudioFolderCallBack) {
        AudioFolderWriteManager.renameFolder(folderId, newName, createWriteListener(callback))
    }

    /**
     * A new wrapper is built for every call, so each write reports only to its own callback, even
     * when several writes overlap.
     */
    private fun createWriteListener(callback: IAudioFolderCallBack): Business.ResultListener<FolderWriteResult> =
        FolderWriteCallback(callback)

}
