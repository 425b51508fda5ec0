/*
 * Base of the earphone recordings' cloud-sync parts (the sync controller, the upload and import
 * managers): started and stopped with the sync, and told when the user logs out.
 */
package unnamed

abstract class CloudSyncBase {
    open fun onStart() {
    }

    open fun onStop() {
    }

    open fun onUserLogout() {
    }
}
