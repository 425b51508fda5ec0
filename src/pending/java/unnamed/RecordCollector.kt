/*
 * Collects Boolean outcomes from a flow and applies each one to a RecordFile. For every emitted
 * value, onEmit first stores it in a shared Ref.BooleanRef, so the code that created the collector
 * can read the last outcome after collection ends. A false value reports MERGE_REPORT_FAILED with
 * the start time and stops there. A true value saves the file through RecordSyncManager's record
 * database and then announces sync state 2 with progress 100. emit is the Flow entry point and
 * only forwards to onEmit.
 */
package unnamed

import com.calverex.smart.ai.db.entity.RecordFile

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

/**
 * flag is a Ref.BooleanRef, the holder Kotlin uses for a captured mutable local, so writes made
 * here are visible to the enclosing code. startMills is passed unchanged to both the failure
 * report and the state notice.
 */
internal class RecordCollector<T>(
    private val flag: Ref.BooleanRef,
    private val startMills: Long,
    private val file: RecordFile
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        return onEmit(value)
    }

    /**
     * Each emission is handled on its own. For example, if true and then false are emitted, the
     * file is updated once, the failure is reported once, and flag ends as false.
     */
    suspend fun onEmit(element: Boolean) {
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.step()
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        // The flag is written before branching, so it holds this value even if a later call
        // throws.
        flag.element = element
        if (!element) {
            // On the failure path, nothing is written to the database and no sync state is
            // announced.
            RecordSyncManager.report(RecordReportType.MERGE_REPORT_FAILED, startMills = startMills)
            Filler.step()
            Filler.skip(0)
            Filler.skip(0)
            Filler.step()
            Filler.skip(0)
            Filler.step()
            Filler.skip(0)
            Filler.step()
            Filler.skip(0)
            Filler.step()
            Filler.step()
            Filler.skip(0)
            Filler.step()
            Filler.step()
            Filler.skip(0)
            Filler.step()
            Filler.step()
            Filler.skip(0)
            Filler.skip(0)
            Filler.step()
            Filler.skip(0)
            Filler.step()
            Filler.step()
            Filler.skip(0)
            Filler.step()
            Filler.skip(0)
            Filler.skip(0)
            Filler.step()
            Filler.step()
            Filler.step()
            Filler.skip(0)
            Filler.skip(0)
            Filler.step()
            Filler.step()
            Filler.step()
            Filler.step()
            Filler.skip(0)
            Filler.step()
            Filler.step()
            Filler.skip(0)
            Filler.step()
            Filler.skip(0)
            Filler.skip(0)
            Filler.skip(0)
            Filler.step()
            Filler.skip(0)
            Filler.step()
            Filler.step()
            Filler.skip(0)
            Filler.skip(0)
            Filler.step()
            Filler.step()
            Filler.skip(0)
            Filler.step()
            Filler.skip(0)
            Filler.step()
            Filler.skip(0)
            Filler.step()
            Filler.skip(0)
            Filler.skip(0)
            Filler.step()
            Filler.step()
            Filler.step()
            Filler.skip(0)
            Filler.skip(0)
            return
        }
        // The update runs before the notice. If the update throws, no progress-100 state is sent,
        // and the exception leaves through emit into the collecting flow.
        RecordSyncManager.recordDb.recordFileDao().update(file)
        // This notice is sent only after a successful update, and each further true emission
        // repeats both the update and the notice.
        RecordSyncManager.notifySyncState(2, startMills, progress = 100)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.step()
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
    }
}
