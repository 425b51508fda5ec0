/*
 * Loads a stored record by id, refreshes it from the cloud when its down-sync flag is not set, and
 * then asks the repository to start a transfer, reporting each outcome through an IRecordCallBack.
 * getFileWithSync chains these steps as flows run one after another with flatMapConcat inside a
 * new coroutine. A missing record is thrown as an IllegalStateException whose message is the
 * RECORD_NOT_EXIST code string, and the catch block matches on that message to pick the error
 * code. The repository and sync service are created lazily on first use and shared by all calls on
 * one instance.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.ai.audio.sync.RecordDataSyncService
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.AbsTransferService
import com.calverex.smart.earphone.enhance.api.bean.RecordTransferResultBean
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class RecordSyncDetailManager {
   private val repository: RecordDbManager by lazy { RecordDbManager() }
   private val syncService: RecordDataSyncService by lazy { RecordDataSyncService() }

   /**
    * Turns the repository's callback into a flow, so every result it reports, success or failure,
    * is emitted as one Result item.
    */
   private fun produceRecordTransfer(
      recordId: Long,
      status: Int
   ): Flow<Result<RecordTransferResultBean>> {
      return callbackFlow<Result<RecordTransferResultBean>> {
         repository.requestRecordTransfer(recordId, status) { result -> trySend(result) }
         // Keeps the channel open until the collector cancels
         awaitClose { }
      }
   }
   /**
    * Emits exactly one record or fails. The exception message carries the error code so that
    * getFileWithSync can tell this case apart from other failures.
    */
   private fun getLocalRecordFlow(fileId: Long): Flow<RecordFile> = flow {
      val record = repository.getRecordById(fileId)
      if (record == null) {
         L.e(
            TAG_SYNC,
            "getLocalRecord: record not found for fileId=$fileId"
         )
         throw IllegalStateException(RecordErrorCode.RECORD_NOT_EXIST.codeStr())
      } else {
         L.i(
            TAG_SYNC,
            "getLocalRecord: found record for fileId=$fileId"
         )
         emit(record)
      }
   }

   private fun getSyncService(): RecordDataSyncService = syncService

   /**
    * A record with no recordId counts as not down-synced, so it is sent to syncRecordFromCloud.
    */
   private fun hasDownSyncState(localRecord: RecordFile): Boolean {
      if (localRecord.recordId == null) {
         return false
      }
      val attributeBitmap = AttributeBitmap(localRecord.extAttribute)
      return attributeBitmap.recDownSyncState
   }

   fun getFileWithSync(
      fileId: Long,
      status: Int,
      callback: IRecordCallBack<RecordTransferResultBean>
   ) {
      L.i(TAG_SYNC, "getFileWithSync fileId:$fileId")
      var transferService: AbsTransferService? = ServiceLocator.findService(
         AbsTransferService::class.java.name
      )
      CoroutineScope(gwa.b()).launch {
         try {
            // If the cloud step yields null, the record is read again from the local store. The
            // transfer is then requested by fileId, not with the record object itself.
            val resultFlow = getLocalRecordFlow(fileId)
               .flatMapConcat { localRecord -> flowOf(localRecord) }
               .flatMapConcat { localRecord ->
                  if (hasDownSyncState(localRecord)) flowOf(localRecord) else syncRecordFromCloud(localRecord)
               }
               .flatMapConcat { record ->
                  if (record != null) flowOf(record) else getLocalRecordFlow(fileId)
               }
               .flatMapConcat { produceRecordTransfer(fileId, status) }
            // Collection keeps running while the transfer flow stays open, so every result the
            // repository reports reaches the callback.
            resultFlow.collect { result ->
               result.onSuccess { bean ->
                  callback.onSuccess(bean)
               }.onFailure { error ->
                  L.e(TAG_SYNC, "getFileWithSync transfer failed fileId:$fileId, service:$transferService")
                  callback.onError(RecordErrorCode.UNKNOWN.codeStr(), error.toString())
               }
            }
         }catch (e : Exception) {
            L.e(TAG_SYNC, "getFileWithSync exception: $e")
            // Exceptions are told apart only by their message text. Any exception whose message is
            // not the RECORD_NOT_EXIST code, including one thrown by the cloud or transfer steps,
            // is reported as UNKNOWN.
            if (TextUtils.equals(e.message, RecordErrorCode.RECORD_NOT_EXIST.codeStr())) {
               callback.onError(RecordErrorCode.RECORD_NOT_EXIST.codeStr(), e.toString())
            } else {
               callback.onError(RecordErrorCode.UNKNOWN.codeStr(), e.toString())
            }
         }
      }
   }

   fun syncRecordFromCloud(localRecord: RecordFile): Flow<RecordFile?> {
      L.i(
         TAG_SYNC,
         "syncRecordFromCloud: syncing for recordId=${localRecord.recordId}"
      )
      // A null recordId has nothing to fetch from the cloud, so a null item sends the caller back
      // to the stored record.
      val recordId = localRecord.recordId ?: return flowOf(null)
      return getSyncService().getRecordDetail(recordId)
         .flatMapConcat { cloudRecordDetail ->
            if (cloudRecordDetail != null) {
               L.i(TAG_SYNC, "syncRecordFromCloud: sync success")
               val updatedRecord = getSyncService().updateRecordFromDetail(
                  cloudRecordDetail,
                  localRecord
               )
               flowOf(updatedRecord)
            } else {
               L.w(
                  TAG_SYNC,
                  "syncRecordFromCloud: cloud returned null, record may not exist in cloud"
               )
               // A null item tells the caller to fall back to the stored record rather than fail.
               flowOf(null)
            }
         }
   }
   /**
    * Emits true after the update returns and false if it throws. The exception is caught here and
    * never reaches the collector.
    */
   fun updateLocalRecordWithCloud(cloudRecord: RecordFile): Flow<Boolean> = flow {
      try {
         repository.updateRecordFile(cloudRecord)
         L.i(
            TAG_SYNC,
            "updateLocalRecordWithCloudData: update success"
         )
         emit(true)
      } catch (e: Exception) {
         L.e(
            TAG_SYNC,
            "updateLocalRecordWithCloudData: update failed: $e"
         )
         emit(false)
      }
   }

   companion object {
      private const val TAG_SYNC = "AIBUDS_CLOUD_SYNC_RecordSyncDetailManager"
   }
}
