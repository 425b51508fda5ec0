/*
 * Builds the log tags of the background-work classes: "WM-" before the class's name, cut to the
 * 23 characters that Android's log tags allow.
 */
package unnamed

object LogTagFormatter {
    private const val PREFIX = "WM-"
    private const val MAX_TAG_LENGTH = 23

    fun tagWithPrefix(tag: String): String {
        val full = PREFIX + tag
        return if (full.length > MAX_TAG_LENGTH) full.substring(0, MAX_TAG_LENGTH) else full
    }
}
