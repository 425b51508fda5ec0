/*
 * The kinds of cloud sync switch whose update a listener is told about.
 */
package unnamed

enum class CloudSwitchType {
    /** The recordings' cloud sync (CloudSyncService). */
    CLOUD_SYNC,
}
