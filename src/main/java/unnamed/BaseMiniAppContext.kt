/*
 * The page runtime's context of one mini app: an Android context (the one it wraps) that also
 * knows its mini app and page, the container's version, where the mini app's files and kits lie,
 * its tracking and the API channel through which its pages call the native plug-ins. release ends
 * it: the subclass's dispose lets go of what it holds.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import com.zenlanex.smart.gzlminiapp.core.api.resource.MiniAppResourceProvider
import com.zenlanex.smart.gzlminiapp.core.api.track.TrackBridge
import com.zenlanex.smart.gzlminiapp.core.channel.PublicApiChannel

abstract class BaseMiniAppContext<T>(
    base: Context,
    private val host: T,
    val pageConfig: PageConfig?,
) : ContextWrapper(base) {

    abstract val containerVersion2: String

    abstract val resourceProvider: MiniAppResourceProvider

    abstract val kitNames: Set<String>

    abstract val trackBridge: TrackBridge

    abstract val channel: PublicApiChannel

    /** The mini app this context belongs to. */
    fun miniAppHost(): T = host

    protected abstract fun dispose()

    open fun release() {
        dispose()
    }
}
