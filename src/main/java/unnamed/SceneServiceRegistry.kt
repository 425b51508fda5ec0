/*
 * The scene home's optional services, each null when no module registers it.
 */
package unnamed

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.scene.business.service.SceneEnergyService
import com.calverex.smart.scene.business.service.SceneRecommendService

object SceneServiceRegistry {
    @JvmStatic
    fun getRecommendService(): SceneRecommendService? = serviceOf<SceneRecommendService>()

    @JvmStatic
    fun getEnergyService(): SceneEnergyService? = serviceOf<SceneEnergyService>()
}
