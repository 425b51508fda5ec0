/*
 * Each call is passed straight to RecordStorage.recordDir() to supply the record directory.
 */
package unnamed

import java.io.File

private object RecordDirProvider : () -> File {
    private fun getRecordDir(): File = RecordStorage.recordDir()

    override fun invoke(): File = getRecordDir()
}
