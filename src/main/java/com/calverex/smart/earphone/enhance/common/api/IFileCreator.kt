/*
 * Contract for creating, writing and deleting files that hold audio data described by an
 * AudioFormat.
 */
package com.calverex.smart.earphone.enhance.common.api

import java.io.File
import unnamed.AudioFormat
import unnamed.FileFormat

/**
 * createFile may return null, so callers must check before passing its file to saveFile.
 */
interface IFileCreator {
    /**
     * create file
     */
    fun createFile(name: String, recordId: String, property: AudioFormat): File?

    /**
     * save data to file
     */
    fun saveFile(file: File, data: ByteArray, format: FileFormat, property: AudioFormat)

    /**
     * delete file
     */
    fun deleteFile(file: File)
}
