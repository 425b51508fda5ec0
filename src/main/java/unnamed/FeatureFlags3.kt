/*
 * Feature flags of the scene home, read from the cloud-delivered feature switches. The new scene
 * tab (one scene list) is off unless the cloud turns it on; then the tab is the sub-tab pager.
 */
package unnamed

object FeatureFlags3 {
    @JvmStatic
    fun useNewSceneTab(): Boolean = FeatureSwitch.getBoolean("use_new_scene_tab", false)
}
