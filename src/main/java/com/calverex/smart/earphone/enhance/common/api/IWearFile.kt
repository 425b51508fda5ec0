/*
 * Same file operations as IFileCreator, but each call takes a WearFileType, so one object can
 * serve several kinds of file.
 */
package com.calverex.smart.earphone.enhance.common.api

import java.io.File
import unnamed.AudioFormat
import unnamed.FileFormat
import unnamed.WearFileType

/**
 * Because property has a default and comes before name and recordId, callers that omit it must
 * pass those two by name.
 */
interface IWearFile {
    /**
     * create file to [WearFileType]
     */
    fun createFile(
        type: WearFileType,
        property: AudioFormat = AudioFormat(),
        name: String,
        recordId: String
    ): File?

    /**
     * save file to [WearFileType]
     */
    fun writeFile(
        type: WearFileType,
        file: File,
        data: ByteArray,
        format: FileFormat,
        property: AudioFormat = AudioFormat()
    )

    /**
     * delete file
     */
    fun deleteFile(type: WearFileType, file: File)

}
