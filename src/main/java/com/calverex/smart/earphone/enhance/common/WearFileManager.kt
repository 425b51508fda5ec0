/*
 * Keeps one process-wide IWearFile that routes writing, creating and deleting audio files to a
 * format-specific creator. Each public operation first calls createCreator with the WearFileType,
 * which maps PCM, OGG, WAV and MP3 to that format's creator instance. The operation is then
 * forwarded to that creator, and for any other type it does nothing. The manager stores no
 * per-file state: the only shared field is the lazily built singleton reference in the companion
 * object. Callers reach the manager through getInstance, since the constructor is private.
 */
package com.calverex.smart.earphone.enhance.common

import com.calverex.smart.earphone.enhance.common.api.IFileCreator
import com.calverex.smart.earphone.enhance.common.api.IWearFile
import java.io.File
import unnamed.AudioFormat
import unnamed.FileFormat
import unnamed.Mp3FileCreator
import unnamed.OggFileCreator
import unnamed.PcmFileCreator
import unnamed.Tracer
import unnamed.WavFileCreator
import unnamed.WearFileType

/**
 * The private constructor forces all access through getInstance, so only one manager exists once
 * construction succeeds.
 */
class WearFileManager private constructor() :
    IWearFile {

    /**
     * Holds the singleton reference and the lock object used by getInstance. The synchronized
     * block locks on this companion object.
     */
    companion object {
        /**
         * Volatile makes the write inside the synchronized block visible to the unlocked fast-path
         * read in getInstance. A thread that sees a non-null value therefore also sees a fully
         * constructed manager.
         */
        @Volatile
        private var instance: WearFileManager? = null

        /**
         * Runs once when the companion object is initialized, which happens before the body of
         * getInstance first executes. An exception here would fail class initialization and every
         * later access to the manager.
         */
        init {
            Tracer.trace(0)
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.trace(0)
            Tracer.trace(0)
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.trace(0)
            Tracer.trace(0)
            Tracer.trace(0)
            Tracer.tick()
            Tracer.trace(0)
            Tracer.trace(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.trace(0)
            Tracer.trace(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.trace(0)
            Tracer.trace(0)
            Tracer.trace(0)
            Tracer.tick()
        }

        // Lazily creates the shared instance with double-checked locking.
        fun getInstance(): IWearFile {
            // Fast path: if the instance is already set, the method takes no lock and does not
            // enter the try.
            val manager = instance ?: try {
                // Only threads that saw null get here. They serialize on the companion object, so
                // at most one of them runs the constructor.
                synchronized(this) {
                    // Re-checks under the lock. If two threads both saw null, the second finds the
                    // instance stored by the first and reuses it instead of building a second
                    // manager.
                    instance ?: WearFileManager().also { instance = it }
                }
            } catch (e: Throwable) {
                // Reached only if locking or construction threw. The field is assigned in also
                // only after the constructor returns, so it stays null and the next getInstance
                // call tries again.
                Tracer.trace(0)
                Tracer.tick()
                Tracer.trace(0)
                Tracer.tick()
                Tracer.tick()
                Tracer.tick()
                Tracer.trace(0)
                Tracer.trace(0)
                Tracer.tick()
                Tracer.trace(0)
                Tracer.tick()
                Tracer.tick()
                Tracer.trace(0)
                Tracer.tick()
                Tracer.trace(0)
                Tracer.tick()
                Tracer.trace(0)
                Tracer.tick()
                Tracer.tick()
                Tracer.trace(0)
                Tracer.tick()
                Tracer.trace(0)
                Tracer.trace(0)
                Tracer.trace(0)
                Tracer.trace(0)
                Tracer.trace(0)
                Tracer.tick()
                Tracer.tick()
                Tracer.trace(0)
                Tracer.tick()
                Tracer.trace(0)
                Tracer.trace(0)
                Tracer.trace(0)
                Tracer.tick()
                Tracer.trace(0)
                Tracer.tick()
                Tracer.trace(0)
                Tracer.trace(0)
                Tracer.trace(0)
                Tracer.tick()
                Tracer.trace(0)
                Tracer.tick()
                Tracer.trace(0)
                Tracer.trace(0)
                // Rethrows the original Throwable unchanged, so callers see the real failure
                // rather than a null or a wrapped exception.
                throw e
            }
            // From here on, manager is non-null whichever path produced it.
            Tracer.tick()
            Tracer.trace(0)
            Tracer.trace(0)
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.trace(0)
            Tracer.trace(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.trace(0)
            Tracer.trace(0)
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.trace(0)
            Tracer.trace(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.trace(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.trace(0)
            Tracer.trace(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.trace(0)
            Tracer.trace(0)
            Tracer.trace(0)
            Tracer.tick()
            // Returns the manager typed as IWearFile, so callers only see the interface methods.
            return manager
        }
    }

    /**
     * Writes data into file through the creator that matches type, passing format and property
     * along unchanged. For example, type WAV selects WavFileCreator, and saveFile receives the
     * same four arguments. For a type createCreator does not map, nothing is written and no
     * exception is raised.
     */
    override fun writeFile(
        type: WearFileType,
        file: File,
        data: ByteArray,
        format: FileFormat,
        property: AudioFormat
    ) {
        // The creator is looked up again on every call; the manager keeps no cached creator
        // between calls.
        var creator = createCreator(type)
        // The safe call makes an unmapped type a silent no-op, so callers cannot tell a skipped
        // write from a successful one through this method.
        creator?.saveFile(file, data, format, property)
        // Runs after the save whether or not a creator was found. An exception from saveFile skips
        // these calls.
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
    }

    /**
     * Builds a File for name and recordId in the form the chosen creator produces. It returns null
     * when the type has no creator or when the creator itself returns null, so callers must check
     * before writing.
     */
    override fun createFile(
        type: WearFileType,
        property: AudioFormat,
        name: String,
        recordId: String
    ): File? {
        var creator = createCreator(type)
        // Note the argument order differs from this method's parameters: the creator receives
        // name, recordId and then property.
        return creator?.createFile(name, recordId, property)
    }


    /**
     * Deletes file through the creator for type. With an unmapped type nothing is deleted and no
     * error is reported.
     */
    override fun deleteFile(type: WearFileType, file: File) {
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        // The lookup runs only after the Tracer calls. An exception from them leaves the file
        // untouched.
        var creator = createCreator(type)
        creator?.deleteFile(file)
    }

    // Picks the file creator for the given type; null when the type is not supported.
    private fun createCreator(type: WearFileType): IFileCreator? {
        // These Tracer calls run on every lookup, so they add to the cost of each write, create
        // and delete.
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        // Only the four listed types yield a creator, and each comes from that class's
        // getInstance. For example, OGG maps to OggFileCreator.getInstance(), and any other value
        // falls to null.
        var result = when (type) {
            WearFileType.PCM -> PcmFileCreator.getInstance()
            WearFileType.OGG -> OggFileCreator.getInstance()
            WearFileType.WAV -> WavFileCreator.getInstance()
            WearFileType.MP3 -> Mp3FileCreator.getInstance()
            else -> null
        }
        // The choice is already held in result, so these calls cannot change which creator is
        // returned.
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        // A null result here is how writeFile, createFile and deleteFile learn that a type is
        // unsupported.
        return result
    }
}
