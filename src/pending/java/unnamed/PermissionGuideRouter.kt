/*
 * Picks which permission-guide screen to open. When the skip switch is on, the other-permission
 * guide is bypassed and the push-setting guide is returned instead.
 */
package unnamed

import android.app.Activity

import com.calverex.smart.ipc.camera.panel.ui.screen.guide.OtherPermissionGuideActivity
import com.calverex.smart.ipc.camera.panel.ui.screen.guide.PhonePushSettingGuideActivity

object PermissionGuideRouter {
    fun getGuideActivity(): Class<out Activity>  {
        return if (isOtherPermissionGuideSkipped()) {
            PhonePushSettingGuideActivity::class.java
        } else {
            OtherPermissionGuideActivity::class.java
        }
    }

    fun isOtherPermissionGuideSkipped(): Boolean {
        // The switch defaults to false, so an unset switch shows the other-permission guide.
        return FeatureSwitch.isEnabled("ipc_other_permission_guide_skip", false)
    }
}
