/*
 * Deletes translation rows by id in chunks of 500 after first collecting their delete snapshots,
 * so the physical files can be handled once the rows are gone. A snapshot's files are removed
 * unless the shared-file guard keeps them for its note file id. Always returns true, including for
 * an empty list.
 */
package unnamed

import com.calverex.smart.ai.db.entity.TranslateFileDeleteSnapshot
import com.calverex.smart.android.common.utils.L
import kotlinx.coroutines.CoroutineScope

class BatchRemoveFilesTask(
    private val fileIds: List<Long>
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        if (fileIds.isEmpty()) return true
        val snapshots = mutableListOf<TranslateFileDeleteSnapshot>()
        // Snapshots are fetched before any delete so they still describe the rows being removed.
        for (chunk in fileIds.chunked(500)) {
            snapshots.addAll(TranslationFileRepository.translationDao.getSnapshotsByIds(chunk))
        }
        for (chunk in fileIds.chunked(500)) {
            TranslationFileRepository.translationDao.deleteByIds(chunk)
        }
        L.i(TAG, "batchRemoveFiles done, count=${fileIds.size}, snapshots=${snapshots.size}")
        snapshots.forEach { snapshot ->
            if (AudioSharedFileGuard.keepPhysicalForTranslateDelete(snapshot.noteFileId)) {
                L.i(
                    TAG,
                    "batchRemoveFiles skip physical: translateId=${snapshot.fileId}, noteFileId=${snapshot.noteFileId}"
                )
            } else {
                TranslationFileRepository.deleteSnapshotFiles(snapshot)
            }
        }
        return true
    }

    private companion object {
        const val TAG = "AIBUDS_TRANSLATION_TranslationDbManager"
    }
}
