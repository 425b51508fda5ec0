/*
 * Names of the scene types as the tracking events carry them: 99 is a manual (tap-to-run) scene,
 * any other type an automation.
 */
package unnamed

object SceneTypes {
    const val MANUAL = 99

    @JvmStatic
    fun nameOf(type: Int): String = if (type == MANUAL) "manual" else "automation"
}
