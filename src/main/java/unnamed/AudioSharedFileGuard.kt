/*
 * Decides whether deleting a translation keeps its audio files: a translation that was turned into
 * a note (noteFileId set) shares its audio with that note, so the files stay.
 */
package unnamed

object AudioSharedFileGuard {
    fun keepPhysicalForTranslateDelete(noteFileId: Long?): Boolean = noteFileId != null && noteFileId > 0
}
