/*
 * Supplies a fresh, empty HashSet of UploadListener on every invocation.
 */
package unnamed

import com.calverex.smart.ai.audio.sync.api.UploadListener

private object UploadListenerSetSupplier : () -> HashSet<UploadListener> {
    override fun invoke(): HashSet<UploadListener> {
        return HashSet()
    }
}
