/*
 * What a script's native call runs for: the mini app, the React Native class name that this call
 * uses (set for one call at a time), the environment's extras (rnClassMap: module name -> class),
 * the device or group of a panel, and the container (activity, fragment or view) that hosts it.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import java.lang.ref.WeakReference

interface ScriptInvokeContext {
    fun getMiniApp(): MiniApp?

    fun getClassName(): String?

    fun setClassName(className: String?)

    fun getExtras(): Map<String, Any?>

    fun getDeviceId(): String?

    fun getGroupId(): String?

    fun getActivityRef(): WeakReference<Any?>
}
