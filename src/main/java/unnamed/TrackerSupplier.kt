/*
 * Supplies the native API tracker of one MiniApp on demand. Each call to invoke asks the app for
 * its tracker again, so a holder of this function gets whatever the host returns
 * at call time, not a tracker captured when the supplier was built. The result is nullable, and
 * callers have to handle the case where no tracker is available.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.track.NativeApiTracker

/**
 * Implements the zero-argument Kotlin function type, so an instance can be passed wherever a () ->
 * NativeApiTracker? is expected and called as supplier().
 */
internal class TrackerSupplier(private val app: MiniApp) : () -> NativeApiTracker? {
    /**
     * The tracker is read first and kept in a local val. The Tracer calls that follow take only
     * constant arguments and cannot rebind that val, so the method returns exactly what the host
     * gave, null included.
     */
    override fun invoke(): NativeApiTracker? {
        val tracker = app.getNativeApiTracker()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        return tracker
    }
}
