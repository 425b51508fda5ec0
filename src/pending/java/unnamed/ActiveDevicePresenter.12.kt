/*
 * Works out which room a found device should start with, fetches a path for manual binding from
 * the activator service, and stores the Wi-Fi password after setup. Room choice reads two maps
 * kept per device id: active sessions come first, then a stored edit-room id, then the device's
 * previous target, then a resource flag that picks the first room. The path lookup turns a
 * callback listener into a suspending call. The Wi-Fi password is read from the list view and
 * saved in secure preferences.
 */
package unnamed

import android.content.Context
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.activator.ui.kit.bean.ThingActivatorSubRelationBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import kotlin.coroutines.suspendCoroutine

class ActiveDevicePresenter {
    // The message is checked but not handed to Exception, so getMessage() stays null.
    class ActivatorException(msg: String = "") : Exception()
    companion object {

        /**
         * Static entry points that forward to instance methods on the given presenter.
         */
        @JvmStatic
        fun applyRunning(presenter: ActiveDevicePresenter, enabled: Boolean) {
            presenter.startBindFlow(enabled)
        }

        @JvmStatic
        fun failFirstStep(presenter: ActiveDevicePresenter, code: Int, msg: String) {
            presenter.failPlugPlayFirstStep(code, msg)
        }
    }

    /**
     * This is the only flag isRunning reports.
     */
    private var activatorFlag: Boolean = false
    private var shownDialog: Pair<String, ThingCommonDialog>? = null
    private var currentDevId: String? = null
    private var statusFlag: Boolean = false

    private lateinit var context: Context
    private lateinit var listView: ISearchDeviceListView
    /**
     * Both maps are keyed by device id and must be set before resolveSelectedRoom runs, or reading
     * them throws because they are lateinit.
     */
    private lateinit var activeSessions: Map<String, BindTarget>
    private lateinit var deviceMap: Map<String, BindTarget>

    // Marks the room that should be preselected for the device and returns it.
    private fun resolveSelectedRoom(deviceBean: DeviceBean, roomList: List<BindTarget>): BindTarget? {
        var selected: BindTarget? = null
        // An entry in activeSessions takes priority over every other source of the preselected
        // room.
        if (activeSessions[deviceBean.devId] == null) {
            val roomId = EditRoomStore.shared.getEditRoomId()
            // Only a positive id counts. Every room is set or cleared here, so no earlier
            // selection is left behind. If several rooms share the id, the last match is returned.
            if (roomId > 0L) {
                logInfo("editDeviceInfo roomId:$roomId")
                for (room in roomList) {
                    room.setSelected(room.subRelation().id == roomId)
                    if (room.isSelected()) {
                        selected = room
                    }
                }
            } else if (deviceMap[deviceBean.devId] != null) {
                // The previous target's id is compared with each room's id. A null id clears every
                // room.
                val lastRoomId: Long? = deviceMap[deviceBean.devId]?.subRelation()?.id
                for (room in roomList) {
                    val id = room.subRelation().id
                    room.setSelected(lastRoomId != null && lastRoomId == id)
                    if (room.isSelected()) {
                        selected = room
                    }
                }
            } else {
                val identifier = AppContextProvider.getAppContext().resources
                    .getIdentifier("is_default_choose_first_sub_relation", "bool", PackageNameHelper.getPackageName(context))
                // If the resource is missing, getIdentifier returns 0 and the flag counts as
                // false. When it is true and the list is not empty, only the first room is marked,
                // other rooms are left as they are, and an empty list returns null.
                if ((if (identifier != 0) AppContextProvider.getAppContext().resources.getBoolean(identifier) else false) && roomList.isNotEmpty()) {
                    roomList[0].setSelected(true)
                    selected = roomList[0]
                }
            }
        } else {
            val target = activeSessions[deviceBean.devId]
            // When the session target is not selected, the rooms are left unchanged and null is
            // returned.
            if (target != null && target.isSelected()) {
                for (room in roomList) {
                    val chosen: ThingActivatorSubRelationBean? = activeSessions[deviceBean.devId]?.subRelation()
                    room.setSelected(chosen != null && chosen.id == room.subRelation().id)
                    if (room.isSelected()) {
                        selected = room
                    }
                }
            }
        }
        return selected
    }

    private suspend fun getManualBindMiniProgramPath(): String {
        // Suspends the caller until the listener resumes the continuation once, with a path or
        // with ActivatorException.
        return suspendCoroutine<String> { continuation ->
            ThingActivatorCoreKit.getCommonBizOpt().J0(object : Business.ResultListener<String?> {
                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    bizResult: String?,
                    apiName: String?
                ) {
                    logPlugPlayInfo(this@ActiveDevicePresenter, "getManualBindMiniProgramPath = $bizResult")

                    // An empty or null result counts as a failure, so callers only receive a path
                    // that is not empty.
                    if (bizResult.isNullOrEmpty()) {
                        logPlugPlayFailure(this@ActiveDevicePresenter, "bizResult is null !!!")
                        continuation.resumeWith(
                            Result.failure(ActivatorException())
                        )
                        return
                    }

                    continuation.resumeWith(
                        Result.success(bizResult)
                    )
                }

                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    bizResult: String?,
                    apiName: String?
                ) {
                    logPlugPlayFailure(this@ActiveDevicePresenter, "getManualBindMiniProgramPath fail,bizResult is $bizResult")
                    continuation.resumeWith(
                        Result.failure(ActivatorException())
                    )
                }
            })
        }
    }
}
