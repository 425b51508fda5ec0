/*
 * The audio file kinds that a wearable's recordings are saved as.
 */
package unnamed

enum class WearFileType {
    PCM,
    OGG,
    WAV,
    MP3,
}
