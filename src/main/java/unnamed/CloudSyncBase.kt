/*
 * Base of the earphone recordings' cloud-sync parts (the sync controller, the upload and import
 * managers): started and stopped with the sync, and told when the user logs out. Each reads the
 * application and whether it has a network.
 */
package unnamed

import android.app.Application
import android.content.Context

abstract class CloudSyncBase {
    protected val application: Application
        get() = ServiceLocator.getApplication()

    protected fun Context.isNetWorkOk(): Boolean = NetworkUtils.isNetworkAvailable(this)

    open fun onStart() {
    }

    open fun onStop() {
    }

    open fun onUserLogout() {
    }
}
