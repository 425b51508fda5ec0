/*
 * Declares how recording data moves between the cloud and the local database. Cloud queries return
 * CloudRecordFile lists, paired with a Boolean, and RecordDetailDataCloud details as Flows.
 * Conversion methods turn these into local RecordFile objects, either new or based on an existing
 * record. saveLocalRecords persists the results, while uploadRecord and deleteCloudRecords push
 * local changes back to the cloud as Boolean Flows.
 */
package com.calverex.smart.ai.audio.sync

import com.calverex.smart.ai.audio.sync.bean.CloudRecordFile
import com.calverex.smart.ai.audio.sync.bean.RecordDetailDataCloud
import com.calverex.smart.ai.db.entity.RecordFile
import java.util.ArrayList
import kotlin.Pair
import kotlinx.coroutines.flow.Flow
import unnamed.ServiceHandle

/**
 * 录音数据同步服务 - 负责云端数据的获取、同步等操作
 */
abstract class RecordDataSyncService : ServiceHandle() {
    
    /**
     * 从云端拉取录音列表数据
     * @param uid 用户ID
     * @param ownerId 所有者ID 可选
     * @param deviceId 设备id 可选
     * @param recordType 录音类型列表 可选
     * @param startTime 开始时间 可选
     * @param endTime 结束时间 可选
     * @param syncStatus 同步状态 可选
     * @return Flow 云端录音文件列表
     */
    abstract fun getCloudRecordList(
        uid: String,
        ownerId: String? = null,
        deviceId: String? = null,
        recordType: List<Int>? = null,
        startTime: Long? = null,
        endTime: Long? = null,
        syncStatus: Int? = null
    ): Flow<Pair<ArrayList<CloudRecordFile>, Boolean>>

    
    /**
     * 获取云端录音详细信息
     * @param recordId 录音ID
     * @return Flow 详细信息
     */
    abstract fun getRecordDetail(recordId: String): Flow<RecordDetailDataCloud?>
    

    /**
     * 合并本地和云端的录音数据
     * @param localRecord 本地录音数据
     * @param cloudRecord 云端录音数据
     * @return 合并后的录音数据
     */
    abstract fun mergeRecord(
        localRecord: RecordFile,
        cloudRecord: CloudRecordFile
    ): RecordFile
    
    /**
     * 将数据保存到本地数据库
     * @param records 录音数据列表
     */
    abstract suspend fun saveLocalRecords(
        records: List<RecordFile>
    ): Boolean


    /**
     * 上传本地录音数据
     * @param recordFile 本地录音数据
     * @return Flow 上传结果
     */
    abstract fun uploadRecord(
        recordFile: RecordFile
    ): Flow<Boolean>

  

    /**
     * 删除云端录音
     */
    abstract fun deleteCloudRecords(recordIdList: List<String?>):
            Flow<Boolean>

    /**
     * Builds a RecordFile from a cloud record alone, unlike mergeRecord and
     * updateRecordFromDetail, which start from an existing local record. The result is only
     * returned; persisting it is left to saveLocalRecords.
     */
    abstract fun toLocalRecord(cloudRecord: CloudRecordFile): RecordFile

    
    /**
     * 用云端详情数据更新 RecordFile 对象
     */
    abstract fun updateRecordFromDetail(detailData: RecordDetailDataCloud, existingRecord: RecordFile): RecordFile
}
