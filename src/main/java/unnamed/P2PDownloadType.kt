/*
 * Download modes, each carrying a fixed integer value for callers that need a numeric code.
 */
package unnamed

enum class P2PDownloadType(val type: Int) {
    P2PDownloadTypeOnce(0),
    P2PDownloadTypeStill(1)
}
