/*
 * Caches panel-device lists per room id and tracks which rooms have a request in flight. loadRoom
 * marks a room LOADING under the roomStates lock, then asks AbsSplitDeviceService for the list on
 * a work thread. The reply becomes either a filtered, sorted LOADED entry or an ERROR entry, and
 * both keep the prior devices. roomStates is also the lock for loadingRoomIds, so the two always
 * change together. clearStates resets every room to NOT_LOADED but keeps its devices, so the next
 * loadRoom fetches again.
 */
package unnamed

import android.util.LongSparseArray
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.adv.runOnWorkThread
import com.calverex.smart.home.adv.api.bean.PanelDeviceBean
import com.calverex.smart.home.adv.api.interf.PanelDeviceCallback
import com.calverex.smart.home.adv.api.service.AbsSplitDeviceService
import com.calverex.smart.home.adv.card.PanelDeviceSwitchBinder

class PanelDeviceRoomRepository(
    private val ownerTag: String,
    private val logger: (String) -> Unit
) {
    /**
     * Holds the last known entry per roomId, and is also the lock that guards loadingRoomIds.
     */
    private val roomStates = LongSparseArray<PanelEntry>()
    /**
     * Room ids with a request in flight. A second loadRoom for the same id returns early, even
     * when force is true.
     */
    private val loadingRoomIds = HashSet<Long>()

    fun getRoomState(roomId: Long): PanelEntry {
        synchronized(roomStates) {
            // A room that has never been stored gets a new PanelEntry that is not put into
            // roomStates.
            return roomStates.get(roomId) ?: PanelEntry(roomId)
        }
    }

    fun loadRoom(gid: Long, roomId: Long, force: Boolean, onSuccess: (Long, PanelEntry) -> Unit) {
        // Non-positive ids are ignored with no log and no callback.
        if (gid <= 0L || roomId <= 0L) return
        val loading = synchronized(roomStates) {
            if (loadingRoomIds.contains(roomId)) return
            val entry = roomStates.get(roomId)
            // A LOADED or ERROR room is fetched again only when force is true, so an ERROR entry
            // is not retried on its own.
            val shouldLoad = force || entry == null || entry.state == PanelState.NOT_LOADED
            if (!shouldLoad) return
            loadingRoomIds.add(roomId)
            // The existing devices are kept while LOADING, so readers still see the old list
            // during a reload.
            PanelEntry(
                roomId = roomId,
                devices = entry?.devices ?: emptyList(),
                state = PanelState.LOADING
            ).also { roomStates.put(roomId, it) }
        }
        // F1 请求在工作线程中执行。
        runOnWorkThread {
            val service: AbsSplitDeviceService? = serviceOf(AbsSplitDeviceService::class)
            if (service == null) {
                // Without the service the room is marked ERROR, and onSuccess is never called.
                setRoomError(roomId, loading, "SERVICE_NOT_FOUND", "AbsSplitDeviceService not found")
                return@runOnWorkThread
            }
            service.getPanelDeviceList(
                gid,
                roomId.toString(),
                null,
                object : PanelDeviceCallback<List<PanelDeviceBean>> {
                    override fun onSuccess(data: List<PanelDeviceBean>) {
                        // Filtering, sorting and the room-name lookup run outside the lock, so
                        // they don't block other readers.
                        val filtered = filterByRoom(roomId, data)
                        val entry = PanelEntry(
                            roomId = roomId,
                            devices = filtered,
                            state = PanelState.LOADED
                        )
                        synchronized(roomStates) {
                            if (roomStates.get(roomId) === loading) {
                                loadingRoomIds.remove(roomId)
                                roomStates.put(roomId, entry)
                            }
                        }
                        logger(
                            "$ownerTag PanelDeviceRoomRepository => F1 success, roomId:$roomId, " +
                                "rawSize:${data.size}, filteredSize:${filtered.size}, " +
                                "roomIds:${data.map { it.roomId ?: "" }.distinct()}, " +
                                "panelDeviceIds:${filtered.map { it.panelDeviceId ?: "" }}"
                        )
                        // Runs on whatever thread the service delivers the callback on, after the
                        // new state is stored.
                        onSuccess.invoke(roomId, entry)
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        // A failure only updates the state and the log; the caller's onSuccess is
                        // not invoked.
                        setRoomError(roomId, loading, errorCode, errorMsg)
                    }
                }
            )
        }
    }

    fun clearStates() {
        synchronized(roomStates) {
            for (index in 0 until roomStates.size()) {
                val entry = roomStates.valueAt(index)
                if (entry.state != PanelState.NOT_LOADED) {
                    // Devices stay in the entry, so getRoomState still returns the last list after
                    // a reset.
                    roomStates.setValueAt(index, entry.copy(state = PanelState.NOT_LOADED))
                }
            }
            loadingRoomIds.clear()
        }
    }

    fun needsLoad(roomId: Long, force: Boolean): Boolean {
        // Unlike loadRoom, this ignores loadingRoomIds, so a LOADING room returns false unless
        // force is true.
        return force || getRoomState(roomId).state == PanelState.NOT_LOADED
    }

    private fun setRoomError(roomId: Long, loading: PanelEntry, errorCode: String?, errorMsg: String?) {
        synchronized(roomStates) {
            // A reply for a request that clearStates or a newer load replaced changes nothing.
            if (roomStates.get(roomId) !== loading) return@synchronized
            // The prior entry is read so an error keeps the last devices; for example, a LOADING
            // entry with three devices becomes ERROR with the same three.
            val existing = roomStates.get(roomId)
            loadingRoomIds.remove(roomId)
            roomStates.put(
                roomId,
                PanelEntry(
                    roomId = roomId,
                    devices = existing?.devices ?: emptyList(),
                    state = PanelState.ERROR,
                    errorCode = errorCode,
                    errorMsg = errorMsg
                )
            )
        }
        logger("$ownerTag PanelDeviceRoomRepository => F1 failed, roomId:$roomId, code:$errorCode, msg:$errorMsg")
    }

    private fun filterByRoom(roomId: Long, data: List<PanelDeviceBean>): List<PanelDeviceBean> {
        val targetRoomId = roomId.toString()
        // Keeps only rows whose roomId string equals the requested id; for example, roomId 12
        // keeps "12" and drops "120".
        return data
            .filter { it.roomId == targetRoomId }
            .sortedWith(
                PanelDeviceIdTieBreaker(
                    PanelDeviceSortComparator()
                )
            )
            .also { devices ->
                fillRoomNames(devices)
                // Fills live state into each kept bean in place, after sorting.
                devices.forEach(PanelDeviceSwitchBinder::fillLiveState)
            }
    }

    private fun fillRoomNames(devices: List<PanelDeviceBean>) {
        // Returns without touching the family service when no device matched.
        if (devices.isEmpty()) return
        val roomNamesById = serviceOf(AbsFamilyService::class)
            ?.getRoomBeans()
            ?.associateBy { it.roomId.toString() }
            ?: return
        devices.forEach { device ->
            val roomId = device.roomId
            // Only empty names are filled; a name that is already set is kept.
            if (device.roomName.isNullOrEmpty() && !roomId.isNullOrEmpty()) {
                device.roomName = roomNamesById[device.roomId.toString()]?.name
            }
        }
    }
}
