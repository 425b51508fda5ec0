/*
 * Turns an opus recording into one MP3 file, either with a single whole-file conversion or by
 * converting ranges concurrently and joining the results. convertToMp3 asks PlanSelector for a
 * plan, logs it, and dispatches on its type. In the parallel path each range is converted on a
 * worker at raised thread priority into a fresh temporary directory beside the output. The
 * per-part files are then merged using the amplitude path, and the directory is removed
 * afterwards. The same noteConverter instance serves every part concurrently.
 */
package unnamed

import android.os.Process
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.note.convert.ActivationState
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Converts an opus recording to MP3. The [ConversionPlan] chosen by [PlanSelector] decides
 * whether the whole file is converted in a single call, or whether its parts are converted
 * concurrently into a temporary directory and then merged into the output file.
 */
class Mp3Encoder(private val amplitudeFilePath: String) {

    private val noteConverter = ActivationState(amplitudeFilePath)

    suspend fun convertToMp3(
        devId: String,
        channels: Int,
        opusFile: File,
        outputFile: File,
        parallelParts: Int,
    ): Boolean {
        // The plan alone decides the dispatch below, and the log records both the requested part
        // count and the count the plan actually uses, so any difference between them is visible.
        val plan = PlanSelector.select(channels, opusFile, parallelParts)
        L.i(
            "AIBUDS_NOTE_FileConverter",
            "convertMp3File devId:$devId opusFile:${opusFile.name} channels:$channels " +
                "requestedParts:$parallelParts mode:${modeName(plan)} actualParts:${partCount(plan)} " +
                "reason:${plan.reason()} audio3A:${AiVoiceSdkConfigHolder.getConfig3().noteConvert3A}",
        )
        return when (plan) {
            is ConversionPlan.Sequential -> noteConverter.convertSingle(
                channels,
                opusFile,
                outputFile,
            )
            is ConversionPlan.Parallel -> convertParallel(
                channels,
                opusFile,
                outputFile,
                plan,
            )
        }
    }

    private suspend fun convertParallel(
        channels: Int,
        opusFile: File,
        outputFile: File,
        plan: ConversionPlan.Parallel,
    ): Boolean {
        val targetOutputFile = outputFile
        val totalParts = plan.parts
        val tempDir = createTempDir(outputFile).apply { mkdirs() }
        return try {
            // coroutineScope waits for every part; if one async throws, its siblings are cancelled
            // and the exception reaches the catch below, so the method returns false.
            val results = coroutineScope {
                plan.ranges().map { part ->
                    async(gwa.b()) {
                        convertSegmentOnThread(channels, opusFile, part, tempDir)
                    }
                }.awaitAll()
            }
            // A null result marks a failed part, and one failure fails the whole conversion: for
            // example, 3 of 4 parts succeeding returns false without merging.
            val successCount = results.count { it != null }
            if (successCount != totalParts) {
                L.e(
                    "AIBUDS_NOTE_FileConverter",
                    "convertMp3FileParallel: $successCount/$totalParts parts succeeded",
                )
                return false
            }
            // awaitAll keeps the order of plan.ranges(), so the part files are merged in range
            // order.
            val mp3TempFiles = results.filterNotNull()
            Mp3Merger.merge(mp3TempFiles, targetOutputFile, amplitudeFilePath)
            true
        } catch (e: Exception) {
            L.e("AIBUDS_NOTE_FileConverter", "convertMp3FileParallel failed: ${e.message}", e)
            e.printStackTrace()
            false
        } finally {
            // Runs on success, on the early false return and on exceptions, so the part files
            // never outlive the call.
            tempDir.deleteRecursively()
        }
    }

    // Runs one part's conversion at audio priority, then resets the thread to the default priority.
    private fun convertSegmentOnThread(
        channels: Int,
        opusFile: File,
        part: PartRange,
        tempDir: File,
    ): SegmentResult? {
        return try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
            noteConverter.convertSegmentFile(
                channels,
                opusFile,
                part,
                tempDir,
            )
        } finally {
            // Reset in finally so a pooled worker thread does not keep audio priority for later
            // work, even when the conversion throws.
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT)
        }
    }

    private fun createTempDir(outputFile: File): File {
        val parentDir = outputFile.parent
        // The directory sits beside the output and is named from its base name plus a millisecond
        // timestamp, for example note.mp3 gives tmp_note_<millis>, so calls made at different
        // times get distinct directories.
        return File(
            parentDir,
            "tmp_${outputFile.nameWithoutExtension}_${System.currentTimeMillis()}",
        )
    }

    /**
     * A sequential plan counts as one part for logging.
     */
    private fun partCount(plan: ConversionPlan): Int =
        if (plan is ConversionPlan.Parallel) plan.parts else 1

    private fun modeName(plan: ConversionPlan): String =
        if (plan is ConversionPlan.Parallel) "parallel" else "sequential"

    companion object ThreadBudget {
        /**
         * Half the processor count, never below one: 8 cores give 4, and 1 core gives 0, which is
         * raised to 1.
         */
        fun availableThreads(): Int =
            (Runtime.getRuntime().availableProcessors() / 2).coerceAtLeast(1)
    }
}
