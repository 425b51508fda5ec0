/* What happened to a session's audio input: another scene took it over, or gave it back. */
package unnamed

enum class AudioInputEvent {
    OCCUPIED,
    RELEASED,
}
