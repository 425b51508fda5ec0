/*
 * Turns light scenes into the auto-adapt model's input and its answer into scene action values.
 * The input is the data point maps of the scene's light actions (devices and groups); the output
 * keeps the predicted codes that have a value; an entity gets only the codes it has (all of them
 * when its codes are unknown). A light whose codes are all switches is switch-only.
 */
package unnamed

import com.calverex.smart.light.scene.api.bean.LightSceneDetailBean

object SceneActionConverter {
    private val lightExecutors = setOf("lightDevice", "lightGroup")

    fun isSwitchOnly(item: MovedItem): Boolean {
        val codes = item.dpCodes()?.keys.orEmpty()
        return codes.isNotEmpty() && codes.all { it.startsWith("switch") }
    }

    fun toModelInput(bean: LightSceneDetailBean): List<Map<String, Any?>> =
        bean.actions.orEmpty()
            .filter { it.actionExecutor in lightExecutors }
            .mapNotNull { action -> action.executorProperty?.takeIf { it.isNotEmpty() } }

    fun toSceneOutput(predicted: Map<String, Any?>): Map<String, Any> {
        val out = LinkedHashMap<String, Any>()
        predicted.forEach { (code, value) -> if (value != null) out[code] = value }
        return out
    }

    fun convertExecutorProperty(item: MovedItem, executorProperty: Map<String, Any>): Map<String, Any> {
        val codes = item.dpCodes()?.keys
        return if (codes.isNullOrEmpty()) LinkedHashMap(executorProperty) else executorProperty.filterKeys { it in codes }
    }
}
