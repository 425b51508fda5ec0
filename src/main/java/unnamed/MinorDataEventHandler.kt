/*
 * Runs data repositories in response to numeric trigger events or named events, doing the work
 * inside tasks handed to TaskExecutor. A numeric event from onEvent first goes to every registered
 * listener, then is queued again through postEvent, which runs each repository whose trigger flags
 * cover all of the event's bits. Named events run only the repositories whose name matches.
 * Repositories implementing IMinorDataRepositoryEx receive the bundle through runWithBundle, and
 * all others get a plain run.
 */
package unnamed

import android.os.Bundle
import android.os.Looper
import com.calverex.smart.device.list.api.data.minor.IMinorDataEventHandlerEx
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepository
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepositoryEx
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepositoryProvider
import com.calverex.smart.device.list.api.data.minor.IMinorEventListener

class MinorDataEventHandler(
    private val repositoryProvider: IMinorDataRepositoryProvider
) : ListenerRegistry<IMinorEventListener>(), IMinorDataEventHandlerEx {

    override fun onEvent(event: Int) {
        // The caller returns at once, and listeners are notified inside the queued task.
        TaskExecutor.execute {
            notifyListeners(this, event)
        }
    }

    fun postEvent(event: Int, bundle: Bundle?) {
        TaskExecutor.execute {
            dispatchToRepositories(event, this, bundle)
        }
    }

    override fun fireEvent(name: String) {
        // With a null bundle, Ex repositories still go through runWithBundle, receiving null.
        fireEventWithBundle(name, null)
    }

    override fun fireEventWithBundle(name: String, bundle: Bundle?) {
        TaskExecutor.execute {
            fireNamedEvent(name, this, bundle)
        }
    }

    private fun notifyListeners(handler: MinorDataEventHandler, event: Int) {
        val listeners = handler.getListeners()
        // Every listener's onEvent runs while the lock on the listener collection is held.
        synchronized(listeners) {
            for (listener in handler.getListeners()) {
                listener.onEvent(event)
            }
        }
        // Listeners are told first, then the repositories subscribed to this event run
        handler.postEvent(event, null)
    }

    private fun dispatchToRepositories(event: Int, handler: MinorDataEventHandler, bundle: Bundle?) {
        val label = when (event) {
            1 -> "TRIGGER_WHEN_NETWORK_RESTORE"
            16 -> "TRIGGER_WHEN_REFRESH_START"
            256 -> "TRIGGER_WHEN_REFRESH_END"
            else -> "UNKNOWN EVENT"
        }
        ListLog.log("MinorDataEventHandler on event => $label, main thread:${Looper.getMainLooper() == Looper.myLooper()}")
        // For example, a repository with flags 17 runs for events 1 and 16 but not for 256,
        // because 17 and 256 is 0.
        for (repo in handler.repositoryProvider.getRepositories()) {
            // Only repositories whose trigger flags contain every bit of the event
            if (repo.triggerFlags() and event == event) {
                if (repo is IMinorDataRepositoryEx) {
                    repo.runWithBundle(bundle)
                } else {
                    repo.run()
                }
            }
        }
    }

    private fun fireNamedEvent(name: String, handler: MinorDataEventHandler, bundle: Bundle?) {
        ListLog.log("MinorDataEventHandler fire $name")
        for (repo in handler.repositoryProvider.getRepositories()) {
            // The match is exact, and every repository sharing that name runs.
            if (repo.name() == name) {
                if (repo is IMinorDataRepositoryEx) {
                    repo.runWithBundle(bundle)
                } else {
                    repo.run()
                }
            }
        }
    }
}
