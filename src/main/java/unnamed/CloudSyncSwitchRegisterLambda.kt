/*
 * Registers a new CloudSyncSwitchResultListener with CloudSyncController's switch store; the
 * receiving scope goes unused.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

// register switch store with a result listener to retrieve the latest switch status
internal fun CoroutineScope.CloudSyncSwitchRegisterLambda() {
    CloudSyncController.switchStore.register(
        CloudSyncSwitchResultListener(),
    )
}
