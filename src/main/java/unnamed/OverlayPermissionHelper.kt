/*
 * Whether the app may draw over other apps (the overlay permission), as the call alerts ask.
 */
package unnamed

import android.provider.Settings

object OverlayPermissionHelper {
    @JvmStatic
    fun canShowOverlay(): Boolean = Settings.canDrawOverlays(ServiceLocator.getAppContext())
}
