/*
 * The cloud-sync parts that have started (each registers itself once), kept for the sync events
 * sent to them.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArraySet

object CloudSyncEventPublisher {
    private val members = CopyOnWriteArraySet<CloudSyncBase>()

    fun register(member: CloudSyncBase): Boolean = members.add(member)
}
