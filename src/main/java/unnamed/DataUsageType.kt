/* The kinds of data a recording session downloads, by the key they are counted under. */
package unnamed

enum class DataUsageType(val value: String) {
    TTS_AUDIO("tts_audio"),
}
