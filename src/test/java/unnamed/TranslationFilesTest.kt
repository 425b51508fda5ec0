/*
 * Runs the translation-file tasks and repository against the store on the IO dispatcher. Each task
 * is invoked with the coroutine scope and returns ids or entities. An added record gets an
 * amplitude file on disk, and removing the record deletes that file too. The repository resolves
 * bare file names under the earphone folder and pages a directory by file id.
 */
package unnamed

import com.calverex.smart.ai.business.translation.bean.TranslationFilesParams
import com.calverex.smart.ai.db.entity.TranslateFileDeleteSnapshot
import com.calverex.smart.ai.db.entity.TranslateFileEntity
import com.calverex.smart.earphone.enhance.api.bean.FileCreateParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The earphones' translation files in their Room store: add, look up, page, batch remove. */
@RunWith(RobolectricTestRunner::class)
class TranslationFilesTest {

    @Test
    fun anAddedRecordingIsFoundByIdAndRecordThenRemovedWithItsFile() = runBlocking(Dispatchers.IO) {
        // The task returns the new file id together with the record id it was given.
        val (fileId, recordId) = AddTranslationFileTask(FileCreateParam(recordId = "r-add", deviceId = "d1", fileName = "a.wav"))(this)
        assertEquals("r-add", recordId)
        val found = LoadTranslationByIdTask(fileId)(this)!!
        assertTrue(found.filePath.endsWith("/earphone/a.wav"))
        assertEquals(fileId, LoadTranslationByRecordTask("r-add")(this)!!.fileId)
        val amplitudes = File(found.amplitudes!!.removePrefix("file://"))
        assertTrue(amplitudes.exists())
        // 1199 ids that were never stored are added to the batch, and removal still reports true.
        assertTrue(BatchRemoveFilesTask(listOf(fileId) + (1_000_000L until 1_001_199L))(this))
        assertNull(LoadTranslationByIdTask(fileId)(this))
        assertFalse(amplitudes.exists())
    }

    @Test
    fun aStoredFileNameIsDeletedFromTheEarphoneFolder() {
        // A bare name resolves into the earphone folder. The folder is created and a file written
        // so that deletion has something to remove.
        val audio = File(TranslationFileRepository.resolveFilePath("b.wav")).apply { parentFile!!.mkdirs(); writeText("x") }
        TranslationFileRepository.deleteSnapshotFiles(TranslateFileDeleteSnapshot(1, filePath = "b.wav"))
        assertFalse(audio.exists())
    }

    @Test
    fun aPageContinuesPastTheLastFileInTheDirectory() = runBlocking(Dispatchers.IO) {
        val ids = (1..3).map {
            TranslationFileRepository.translationDao.insert(TranslateFileEntity().apply { uid = ""; directoryId = 77; recordId = "page-$it" })
        }
        // Asking for one file after the third id returns the second, so paging moves toward lower
        // ids.
        val page = TranslationFileRepository.getFilesByParams(TranslationFilesParams(directoryId = 77, limit = 1, lastFileId = ids[2].toInt()))
        assertEquals(listOf("page-2"), page.map { it.recordId })
    }
}
