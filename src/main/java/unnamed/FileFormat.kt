/*
 * The form of the audio bytes handed to a file creator: raw PCM, or already encoded by the
 * earphone.
 */
package unnamed

enum class FileFormat {
    PCM,
    ENCODED,
}
