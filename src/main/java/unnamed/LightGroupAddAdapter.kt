/*
 * Waits for a newly added group's local data and server detail to settle, then starts room
 * adaptation for it. onGroupAdd records the id in a pending set and posts a first check to the
 * main looper. checkGroupDetail reads the cached group, requests the detail, and reposts itself
 * through scheduleCheck while data is missing, up to a fixed retry budget. Every terminal path
 * goes through markDone, which frees the id for future events.
 */
package unnamed

import android.os.Handler
import android.os.Looper

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.sdk.ThingHomeSdk

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.light.group.device.manager.bean.GroupDetailBean

import kotlin.jvm.JvmStatic

object LightGroupAddAdapter {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Ids with a check in flight, used to drop duplicate add events; every access locks on the set
     * itself.
     */
    private val pendingGroupIds = LinkedHashSet<Long>()

    @JvmStatic
    fun onGroupAdd(groupId: Long) {
        // Non-positive ids never enter the pending set or schedule anything.
        if (groupId <= 0) return

        synchronized(pendingGroupIds) {
            // add returns false if the id is already present, so repeated events are ignored until
            // markDone removes it.
            if (!pendingGroupIds.add(groupId)) {
                L.i(TAG, "groupId=$groupId already pending, skip duplicated event")
                return
            }
        }

        L.i(TAG, "onGroupAdd groupId=$groupId, schedule check in ${FIRST_DELAY_MS}ms")
        // The first check runs with retry 0; retries then count 1 to REQUEST_MAX_RETRY.
        mainHandler.postDelayed({ checkGroupDetail(groupId, 0) }, FIRST_DELAY_MS)
    }

    /**
     * Every retry is reposted through this method, which only forwards the incremented retry
     * count.
     */
    private fun scheduleCheck(groupId: Long, retry: Int) {
        checkGroupDetail(groupId, retry)
    }

    // 1) 主动查询 detail。
    // 2) 如果 detail 返回 OK 但 roomId/members 还没同步，继续延时重试。
    // 3) detail failure 只打日志，继续延时重试。
    // 4) 多次重试后仍拿不到有效数据，清理 pending 状态，避免组一直卡住。
    private fun checkGroupDetail(groupId: Long, retry: Int) {
        val groupBean = ThingHomeSdk.getDataInstance().getGroupBean(groupId)
        if (groupBean == null) {
            // With retry limit 3 there are at most four checks, at 3 s, 8 s, 13 s and 18 s after
            // the event; a fourth null ends the wait.
            if (retry < REQUEST_MAX_RETRY) {
                L.i(TAG, "groupId=$groupId groupBean null, retry=${retry + 1}")
                mainHandler.postDelayed({ scheduleCheck(groupId, retry + 1) }, RETRY_INTERVAL_MS)
            } else {
                markDone(groupId, "groupBean still null after 3 retries (group removed?)")
            }
            return
        }

        // A fresh requester per attempt, released in both callbacks.
        val requester = GroupDetailRequester()
        requester.requestDetail(groupId, object : Business.ResultListener<GroupDetailBean> {
            override fun onSuccess(bizResponse: BusinessResponse?, result: GroupDetailBean?, tag: String?) {
                requester.onDestroy()
                val detail = result
                if (detail == null) {
                    markDone(groupId, "detail bean null")
                    return
                }

                val currentGroupBean = ThingHomeSdk.getDataInstance().getGroupBean(groupId)
                // Members come from the cached group bean, not the detail; devices with a null
                // devId are dropped.
                val devIdList = currentGroupBean?.getDeviceBeans()?.mapNotNull { it.devId }
                    ?: emptyList()
                val memberCount = devIdList.size
                val roomId: Long = detail.getRoomId()

                L.i(
                    TAG,
                    "groupId=$groupId detail: dpGroupOrNot=${detail.getDpGroupOrNot()} " +
                        "roomId=$roomId memberCount=$memberCount " +
                        "name=${detail.getName()} retry=$retry"
                )

                if (roomId <= 0) {
                    if (retry < REQUEST_MAX_RETRY) {
                        L.i(TAG, "groupId=$groupId roomId not ready, retry=${retry + 1}")
                        mainHandler.postDelayed({ scheduleCheck(groupId, retry + 1) }, RETRY_INTERVAL_MS)
                    } else {
                        markDone(groupId, "roomId still <= 0 after 3 retries")
                    }
                    return
                }

                // Zero members only triggers a retry while budget remains; at retry 3 adaptation
                // starts with an empty device list.
                if (memberCount == 0 && retry < REQUEST_MAX_RETRY) {
                    L.i(TAG, "groupId=$groupId memberCount=0, may not be synced, retry=${retry + 1}")
                    mainHandler.postDelayed({ scheduleCheck(groupId, retry + 1) }, RETRY_INTERVAL_MS)
                    return
                }

                // roomId 已就绪，开始适配
                L.i(TAG, "groupId=$groupId start adapt roomId=$roomId members=$memberCount dpGroupOrNot=${detail.getDpGroupOrNot()}")
                // The id stays pending until the completion lambda calls markDone.
                RoomAdaptStarter.start(roomId, groupId, devIdList) {
                    markDone(groupId, "adapt finished")
                }
            }

            // Request failures share the same retry budget as missing data.
            override fun onFailure(bizResponse: BusinessResponse?, result: GroupDetailBean?, tag: String?) {
                requester.onDestroy()
                if (retry < REQUEST_MAX_RETRY) {
                    L.w(
                        TAG,
                        "groupId=$groupId detail failed code=${bizResponse?.errorCode} msg=${bizResponse?.errorMsg}, retry=${retry + 1}"
                    )
                    mainHandler.postDelayed({ scheduleCheck(groupId, retry + 1) }, RETRY_INTERVAL_MS)
                } else {
                    markDone(groupId, "detail failed after 3 retries")
                }
            }
        })
    }

    private fun markDone(groupId: Long, reason: String) {
        // Once removed, a later onGroupAdd for this id schedules a new check.
        synchronized(pendingGroupIds) { pendingGroupIds.remove(groupId) }
        L.i(TAG, "groupId=$groupId done: $reason")
    }

    private const val TAG = "LightGroupAddAdapt"

    // groupAdd 后延时检查。
    private const val FIRST_DELAY_MS = 3000L
    private const val RETRY_INTERVAL_MS = 5000L
    /**
     * The log texts saying 3 retries repeat this value.
     */
    private const val REQUEST_MAX_RETRY = 3
}
