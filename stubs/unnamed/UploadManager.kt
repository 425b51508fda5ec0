/*
 * Stand-in for the cloud storage upload SDK's manager: the business kinds an upload is filed under.
 */
package unnamed

object UploadManager {
    enum class BizID {
        VOICE,
    }
}
