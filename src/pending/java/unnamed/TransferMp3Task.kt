/*
 * Converts one recorded file to MP3. It finds the source in the record directory by its device
 * unique id and recreates an empty target in the earphone directory. After encoding, it reports
 * the outcome to the manager and adds the file id to the manager's shared list.
 */
package unnamed

import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.android.common.utils.L
import java.io.File

private class TransferMp3Task(
    private val recordFile: RecordFile,
    private val manager: RecordTransferManager,
) {

    suspend fun runConversion(): Boolean {
        // If either id is missing, the method returns false before it logs anything or touches any
        // file.
        val fileName = recordFile.deviceUniqueId ?: return false
        val recordId = recordFile.recordId ?: return false

        L.i(RecordTransferManager.tag(manager), "start fileName: $fileName")
        val findFile = File(RecordTransferManager.recordDir(manager), fileName)
        // A missing source file is skipped without changing the state or the file id list.
        if (!findFile.exists()) {
            L.e(RecordTransferManager.tag(manager), "opus file not found: $fileName, skip convert")
            return false
        }

        // filePath is asserted non-null, so a null path throws instead of returning false. Any
        // existing target is deleted so that encoding writes to an empty file.
        val targetFile = File(RecordTransferManager.earphoneDir(manager), recordFile.filePath!!)
        if (targetFile.exists()) {
            targetFile.delete()
        }
        targetFile.createNewFile()

        // Amplitudes are used when present. Otherwise a name built from "note" and the record id
        // is passed.
        val mp3Converter = Mp3Encoder(
            recordFile.amplitudes
                ?: RecordStorage.fileNameFor("note", recordId)
        )
        // A missing device id becomes an empty string, and a missing audio format defaults to 1.
        val result = mp3Converter.convertToMp3(
            recordFile.deviceId.orEmpty(),
            recordFile.audioFormat ?: 1,
            findFile,
            targetFile,
            Mp3Encoder.threadBudget()
        )
        // The source is deleted after success or failure, unless the debug flag keeps it.
        if (!DebugFlags.keepOpusFiles()) findFile.delete()
        if (result) {
            // State 0 is set on success and 2 on failure.
            RecordTransferManager.updateState(manager, recordFile, 0)
        } else {
            L.e(RecordTransferManager.tag(manager), "${recordFile.name} transfer mp3 failure, delete file")
            RecordTransferManager.updateState(manager, recordFile, 2)
        }
        // The id is added after either outcome.
        RecordTransferManager.fileIdList(manager).add(recordFile.fileId)
        L.i(RecordTransferManager.tag(manager), "end fileName: $fileName")
        return result
    }
}
