/*
 * Names the states an export can report, from idle to canceled.
 */
package unnamed

enum class ExportState {
    IDLE,
    DOWNLOADING,
    STITCHING,
    UPLOADING,
    CANCELED
}
