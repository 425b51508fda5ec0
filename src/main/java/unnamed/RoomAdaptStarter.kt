/*
 * Starts the light-scene adaptation of a new light group in its room through the light-scene
 * auto-adapt service; done runs when it has finished, or at once when the service is absent.
 */
package unnamed

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.light.scene.api.autoadapt.AbsLightAutoAdaptSceneService

object RoomAdaptStarter {
    fun start(roomId: Long, groupId: Long, devIds: List<String>, done: () -> Unit) {
        serviceOf<AbsLightAutoAdaptSceneService>()?.autoAdaptGroup(roomId, groupId, devIds) { done() } ?: done()
    }
}
