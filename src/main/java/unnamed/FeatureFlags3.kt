/*
 * Feature flags of the scene home, read from the cloud-delivered feature switches. The new scene
 * tab (one scene list) is off unless the cloud turns it on; then the tab is the sub-tab pager. The
 * scene construct screen's device pickers (a dialog for the device condition and device action) are
 * off unless the cloud turns them on.
 */
package unnamed

object FeatureFlags3 {
    @JvmStatic
    fun useNewSceneTab(): Boolean = FeatureSwitch.getBoolean("use_new_scene_tab", false)

    @JvmStatic
    fun isDevicePickerEnabled(): Boolean = FeatureSwitch.getBoolean("scene_device_picker", false)
}
