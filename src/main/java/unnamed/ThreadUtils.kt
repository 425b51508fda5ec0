/*
 * Forwards the runnable unchanged to DeviceRepository2.ShortcutStatsReporter.post.
 */
package unnamed

fun postToMainThread(runnable: Runnable) {
    DeviceRepository2.ShortcutStatsReporter.post(runnable)
}
