/*
 * Imports audio that is shared as content URIs or file descriptors. It works out a file name from
 * provider columns or the URI path, copies the descriptor's bytes into an app-private temp folder,
 * and reads audio metadata from the same descriptor. Every name passes through
 * sanitizeNameOrDefault and stripPathTraversal, which turn slashes and backslashes into
 * underscores. The temp file name is the sanitized base, a millisecond timestamp and an extension
 * from a fixed whitelist. Metadata reading rewinds the descriptor afterwards, so a copy made after
 * it starts at byte zero. deleteImportTempFiles clears leftover copies.
 */
package unnamed

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.system.Os
import android.system.OsConstants
import com.calverex.smart.android.common.utils.L
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Locale

object AudioFileUtils {

    /**
     * Fields the media framework does not report stay null; fileSizeBytes and displayName are
     * always filled, and the fallback result holds only those two.
     */
    data class AudioMetadata(
        val sampleRate: Int? = null,
        val bitrate: Int? = null,
        val channels: Int? = null,
        val mimeType: String? = null,
        val durationMs: Long? = null,
        val fileSizeBytes: Long = 0L,
        val displayName: String = DEFAULT_DISPLAY_NAME,
    )

    private const val TAG = "AIBUDS_AUDIO_AudioFileUtils"
    private const val DEFAULT_DISPLAY_NAME = "audio_file"

    /**
     * normalizeExtension checks against this set, and any extension outside it becomes ".tmp".
     */
    private val SUPPORTED_EXTENSIONS = setOf(".mp3", ".wav", ".aac", ".flac", ".ogg", ".m4a")
    /**
     * Matches every character other than ASCII letters, digits, underscore, hyphen and the Unicode
     * range in the pattern, so sanitizeBaseName turns "my song!" into "my_song_".
     */
    private val INVALID_CHARS_REGEX = Regex("[^a-zA-Z0-9_\\-\\u4e00-\\u9fa5]")
    /**
     * Matches ".." with an optional separator before it and a separator or the end after it, so
     * "a/../b" loses "/../" and becomes "ab".
     */
    private val PARENT_DIR_REGEX = Regex("(?:/|\\\\)?\\.\\.(?:/|\\\\|$)")
    /**
     * Applied to a suffix taken from a file name; any replaced character produces a "_" that fails
     * the whitelist, which yields ".tmp".
     */
    private val INVALID_EXTENSION_CHARS_REGEX = Regex("[^a-zA-Z0-9.]")

    private fun sanitizeNameOrDefault(
        fileName: String?,
        defaultName: String = DEFAULT_DISPLAY_NAME,
    ): String {
        // Null, blank or fully stripped input falls back to defaultName, so "../.." becomes
        // "audio_file".
        val normalized =
            fileName?.takeIf { it.isNotBlank() }?.let { stripPathTraversal(it) }?.takeIf {
                it.isNotEmpty() && it != "." && it != ".."
            } ?: defaultName
        return normalized
    }

    private fun sanitizeBaseName(displayName: String): String {
        val normalized = sanitizeNameOrDefault(displayName, DEFAULT_DISPLAY_NAME)
        // Keeps the text before the last dot, or the whole name if there is no dot, because
        // pickExtension supplies the extension; "Track 1.mp3" gives "Track_1".
        val base = stripPathTraversal(normalized.substringBeforeLast('.', normalized))
        val sanitizedBaseName = base.replace(INVALID_CHARS_REGEX, "_")
        // A name made only of an extension, such as ".mp3", leaves an empty base and so falls back
        // to the default.
        return sanitizedBaseName.ifEmpty { DEFAULT_DISPLAY_NAME }
    }

    // Repeats until no parent-directory sequence is left, then flattens separators.
    private fun stripPathTraversal(name: String): String {
        var result = name
        // Loops because removing one match can join the characters around it into a new one; the
        // plain ".." check also catches dots that the regex does not match.
        while (result.contains(PARENT_DIR_REGEX) || result.contains("..")) {
            result = result.replace(PARENT_DIR_REGEX, "").replace("..", "")
        }
        // Any remaining separators become "_" and surrounding whitespace is trimmed, so " a/b "
        // gives "a_b".
        return result.replace('/', '_').replace('\\', '_').trim()
    }

    private fun mimeToExtension(mimeType: String?): String? {
        val lower = mimeType?.lowercase(Locale.ROOT) ?: return null

        // Branches are substring checks taken in order, and the first hit wins; "audio/mpeg" gives
        // ".mp3", and "audio/mp4" reaches only the last branch.
        return when {
            lower.contains("mpeg") || lower.contains("mp3") -> ".mp3"
            lower.contains("wav") || lower == "audio/x-wav" -> ".wav"
            lower.contains("aac") -> ".aac"
            lower.contains("flac") -> ".flac"
            lower.contains("ogg") -> ".ogg"
            lower.contains("m4a") || lower == "audio/mp4" -> ".m4a"
            else -> null
        }
    }

    private fun pickExtension(
        mimeType: String?,
        fileName: String?,
    ): String {
        // A recognised MIME type takes priority over the name; otherwise the name's suffix is
        // used, so with no MIME type "song.FLAC" gives ".flac", "notes.txt" gives ".tmp", and a
        // name with no dot gives ".tmp".
        mimeToExtension(mimeType)?.let { return normalizeExtension(it) }
        val suffix =
            fileName
                ?.substringAfterLast('.', "")
                ?.takeIf { it.isNotEmpty() }
                ?.replace(INVALID_EXTENSION_CHARS_REGEX, "_")
                ?.let { ".$it" }
        return normalizeExtension(suffix ?: ".tmp")
    }

    private fun normalizeExtension(extension: String): String {
        val lower = extension.lowercase(Locale.ROOT)
        val withDot = if (lower.startsWith(".")) lower else ".$lower"
        return if (withDot in SUPPORTED_EXTENSIONS) withDot else ".tmp"
    }

    /**
     * Tries the DISPLAY_NAME column, then the last segment of the DATA column, then the URI path.
     * The returns inside use exit the whole function, and any exception falls back to the URI
     * path.
     */
    private fun getFileNameFromUri(context: Context, uri: Uri): String {
        return try {
            context.contentResolver
                .query(uri, null, null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (nameIndex >= 0) {
                            cursor.getString(nameIndex)?.let {
                                if (it.isNotEmpty()) return sanitizeNameOrDefault(it, DEFAULT_DISPLAY_NAME)
                            }
                        }

                        val dataIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA)
                        if (dataIndex >= 0) {
                            cursor.getString(dataIndex)?.let {
                                val n = it.substringAfterLast('/')
                                if (n.isNotEmpty()) return sanitizeNameOrDefault(n, DEFAULT_DISPLAY_NAME)
                            }
                        }
                    }
                }
            // Reached when the query returns no cursor or no row, or when neither column held a
            // usable name.
            sanitizeNameOrDefault(
                uri.path?.substringAfterLast('/')?.takeIf { it.isNotEmpty() } ?: uri.lastPathSegment,
                DEFAULT_DISPLAY_NAME,
            )
        } catch (e: Exception) {
            L.e(TAG, "getFileNameFromUri: failed, error=${e.message}", e)
            sanitizeNameOrDefault(
                uri.path?.substringAfterLast('/')?.takeIf { it.isNotEmpty() } ?: uri.lastPathSegment,
                DEFAULT_DISPLAY_NAME,
            )
        }
    }

    /**
     * Every caller gets the folder from here, so it is created under filesDir before first use.
     */
    fun getImportTempDir(context: Context): File =
        File(context.filesDir, "import_temp").also { dir ->
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }

    /**
     * Deletes only regular files directly inside the folder. keepPaths is compared with
     * absolutePath strings, so it must hold paths in the form copyPfdToTempFile returns. Errors
     * are logged, not thrown.
     */
    fun deleteImportTempFiles(context: Context, keepPaths: Set<String> = emptySet()) {
        try {
            val tempDir = getImportTempDir(context)
            if (!tempDir.exists() || !tempDir.isDirectory) return

            val files = tempDir.listFiles() ?: return
            var deleted = 0
            for (file in files) {
                if (file.isFile && !keepPaths.contains(file.absolutePath)) {
                    if (file.delete()) deleted++
                }
            }
        } catch (e: Exception) {
            L.e(TAG, "deleteImportTempFiles: failed, error=${e.message}", e)
        }
    }

    /**
     * Runs on the IO dispatcher and copies from the descriptor's current position to its end. For
     * example, "My Song.mp3" with "audio/mpeg" becomes "My_Song_<millis>.mp3" inside import_temp.
     */
    suspend fun copyPfdToTempFile(
        context: Context,
        pfd: ParcelFileDescriptor,
        displayName: String,
        mimeType: String?,
    ): String =
        withContext(DispatcherProvider.io()) {
            val tempDir = getImportTempDir(context)
            val extension = pickExtension(mimeType, displayName)
            val tempFile =
                File(tempDir, "${sanitizeBaseName(displayName)}_${System.currentTimeMillis()}$extension")

            try {
                FileInputStream(pfd.fileDescriptor).use { input ->
                    FileOutputStream(tempFile).use { output ->
                        val buf = ByteArray(64 * 1024)
                        var n: Int
                        // read returns -1 at end of stream, which ends the loop; data moves in 64
                        // KiB chunks.
                        while (
                            run { n = input.read(buf); n } > 0
                        ) {
                            output.write(buf, 0, n)
                        }
                    }
                }
                tempFile.absolutePath
            } catch (e: Exception) {
                // Removes a partly written file, then rethrows so the caller does not receive a
                // path to incomplete data.
                if (tempFile.exists()) tempFile.delete()
                throw e
            }
        }

    /**
     * MediaMetadataRetriever supplies most fields, and a MediaExtractor pass over the same
     * descriptor adds the channel count plus the sample rate when the retriever had none. statSize
     * is read before either of them touches the descriptor.
     */
    fun getAudioMetadataFromPfd(pfd: ParcelFileDescriptor, displayName: String): AudioMetadata {
        val safeDisplayName = sanitizeNameOrDefault(displayName, DEFAULT_DISPLAY_NAME)
        val fd: FileDescriptor = pfd.fileDescriptor
        val fileSize = pfd.statSize
        var retriever: MediaMetadataRetriever? = null
        return try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(fd)
            val sampleRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_SAMPLERATE)?.toIntOrNull()
            val bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toIntOrNull()
            val mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
            val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()

            var channels: Int? = null
            var detectedSampleRate: Int? = null
            var extractor: MediaExtractor? = null
            try {
                extractor = MediaExtractor()
                extractor.setDataSource(fd)
                // Only the first track whose MIME type starts with "audio/" is examined; the break
                // skips the rest.
                for (i in 0 until extractor.trackCount) {
                    val format = extractor.getTrackFormat(i)
                    val mime = format.getString(MediaFormat.KEY_MIME)
                    if (mime?.startsWith("audio/") == true) {
                        if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                            channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                        }
                        // Read only when the retriever gave no sample rate, so the retriever's
                        // value always wins.
                        if (sampleRate == null && format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                            detectedSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                        }
                        break
                    }
                }
            } catch (e: Exception) {
            } finally {
                extractor?.release()
            }

            // Rewind the descriptor to the start
            Os.lseek(fd, 0L, OsConstants.SEEK_SET)
            // The retriever's sample rate is preferred, and the extractor's value is used only if
            // the retriever gave none.
            AudioMetadata(sampleRate = sampleRate ?: detectedSampleRate, bitrate = bitrate, channels = channels,
                mimeType = mimeType, durationMs = durationMs, fileSizeBytes = fileSize, displayName = safeDisplayName)
        } catch (e: Exception) {
            L.w(TAG, "getAudioMetadataFromPfd: retriever failed, displayName=$safeDisplayName, error=${e.message}", e)
            // runCatching stops a failed rewind from replacing the fallback result.
            runCatching { Os.lseek(fd, 0L, OsConstants.SEEK_SET) }
            AudioMetadata(fileSizeBytes = fileSize, displayName = safeDisplayName)
        } finally {
            // Released on both the success and the fallback paths.
            retriever?.release()
        }
    }

    fun getFileNameFromUriString(context: Context, uriString: String): String {
        return try {
            val uri = Uri.parse(uriString)
            // A string without a scheme, such as "/sdcard/a.mp3", yields the default name without
            // querying any provider.
            if (uri.scheme == null) DEFAULT_DISPLAY_NAME else getFileNameFromUri(context, uri)
        } catch (e: Exception) {
            L.e(TAG, "getFileNameFromUriString: failed to parse uri=$uriString, error=${e.message}", e)
            DEFAULT_DISPLAY_NAME
        }
    }

    /**
     * Uses the same lookup as getFileNameFromUriString and drops the text after the last dot, so
     * "a.b.mp3" gives "a.b" and a name with no dot stays whole.
     */
    fun getFileNameWithoutExtensionFromUriString(context: Context, uriString: String): String {
        return try {
            val uri = Uri.parse(uriString)
            if (uri.scheme == null) {
                DEFAULT_DISPLAY_NAME
            } else {
                val fileName = getFileNameFromUriString(context, uriString)
                fileName.substringBeforeLast('.', fileName)
            }
        } catch (e: Exception) {
            L.e(TAG, "getFileNameWithoutExtensionFromUriString: failed, uri=$uriString, error=${e.message}", e)
            DEFAULT_DISPLAY_NAME
        }
    }
}
