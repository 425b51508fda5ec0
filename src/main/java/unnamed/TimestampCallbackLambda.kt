/*
 * Passes each timestamp to upload, looking up ServiceHolder's service on every call.
 */
package unnamed

object TimestampCallbackLambda: (Long) -> Unit {
    override fun invoke(timestamp: Long) {
        ServiceHolder.service().upload(timestamp)
    }
}
