/*
 * One script context: its id, the registry key it is kept under (a mini app's or a panel's), the
 * mini app its scripts call into, the target it was resolved for, the script's path and the
 * environment it was asked with. The container that hosts it is replaced on each request, and
 * touch marks the last use, which the registry's idle eviction reads.
 */
package unnamed

import android.os.SystemClock
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference

class ScriptContext(
    val id: String,
    val key: String,
    val app: MiniApp,
    val target: MiniAppResolver.Target,
    val scriptPath: String,
    val env: Map<String, Any>
) : ScriptInvokeContext {

    val container = AtomicReference<Any?>()

    @Volatile
    var lastUsedMs: Long = SystemClock.uptimeMillis()
        private set

    @Volatile
    private var className: String? = null

    fun touch() {
        lastUsedMs = SystemClock.uptimeMillis()
    }

    override fun getMiniApp(): MiniApp = app

    override fun getClassName(): String? = className

    override fun setClassName(className: String?) {
        this.className = className
    }

    override fun getExtras(): Map<String, Any?> = env

    override fun getDeviceId(): String? = target.deviceId

    override fun getGroupId(): String? = target.groupId

    override fun getActivityRef(): WeakReference<Any?> = WeakReference(container.get())
}
