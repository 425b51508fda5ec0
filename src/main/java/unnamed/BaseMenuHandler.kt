/*
 * A home menu entry's visibility rule: works out for a home whether the entry is shown and tells
 * the listener.
 */
package unnamed

import android.os.Bundle
import com.calverex.smart.homepage.menu.api.MenuVisibilityListener

abstract class BaseMenuHandler {
    abstract fun resolveVisibility(homeId: Long, bundle: Bundle?, listener: MenuVisibilityListener?)
}
