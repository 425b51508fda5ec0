/* The transcript sent to the glasses: its entries, each a tag (1 text, 2 translation) and text. */
package unnamed

class TranscriptPayload(val entries: List<Entry>) {
    class Entry(val tag: Int, val text: String)
}
