/*
 * A translation file as the translation service hands it out: the stored row with its audio paths
 * resolved to full paths.
 */
package com.calverex.smart.ai.business.translation.bean

data class TranslationFile(
    val fileId: Long,
    val noteFileId: Long?,
    val uid: String?,
    val directoryId: Long,
    val deviceUniqueId: String?,
    val name: String?,
    val recordTime: Long,
    val duration: Long,
    val recordType: Int,
    val audioFormat: Int,
    val deviceId: String?,
    val source: Int,
    val filePath: String,
    val wavFilePath: String,
    val amplitudes: String?,
    val visit: Int,
    val originalLanguage: String?,
    val targetLanguage: String?,
    val originalText: String?,
    val targetText: String?,
    val recordId: String?,
    val agentId: String?,
    val gid: String?
)
