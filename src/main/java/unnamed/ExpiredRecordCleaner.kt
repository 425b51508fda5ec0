/*
 * Syncs the note records with the cloud, which drops the expired ones: one sync at a time (a second
 * one while it runs gets SYNCING), then SUCCESS or FAIL as the cloud answers.
 */
package unnamed

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.earphone.enhance.manager.bean.SyncResult
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine

object ExpiredRecordCleaner {
    const val API_NOTE_SYNC = "earphone.note.record.sync"

    private val running = AtomicBoolean(false)

    fun sync(): Flow<SyncResult> = flow {
        if (!running.compareAndSet(false, true)) {
            emit(SyncResult.SYNCING)
            return@flow
        }
        try {
            emit(if (requestSync()) SyncResult.SUCCESS else SyncResult.FAIL)
        } finally {
            running.set(false)
        }
    }

    private suspend fun requestSync(): Boolean = suspendCancellableCoroutine { cont ->
        val params = ApiParams(API_NOTE_SYNC, "1.0")
        params.setSessionRequire(true)
        Business().asyncRequestBoolean(params, object : Business.ResultListener<Boolean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                if (cont.isActive) cont.resume(false)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                if (cont.isActive) cont.resume(bizResult == true)
            }
        })
    }
}
