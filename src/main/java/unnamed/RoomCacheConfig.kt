/*
 * Whether a room's detail is always fetched from the home's record again rather than taken from
 * the rooms in memory: the remote config switch skipRoomLocalCache (cubeBiz:config), off when
 * absent or when no config service is registered.
 */
package unnamed

import com.calverex.smart.thingtangramapi.TangramApiService

object RoomCacheConfig {
    fun skipLocalCache(): Boolean {
        val service = ServiceLocator.getService(TangramApiService::class.java.name) as TangramApiService?
        return service?.path("cubeBiz:config")?.valueBoolean("skipRoomLocalCache", false) ?: false
    }
}
